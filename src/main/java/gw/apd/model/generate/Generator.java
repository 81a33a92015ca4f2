/*
 * Builds file system paths under an application root and creates, rewrites, appends to or edits
 * the generated configuration and Gosu files there. Paths come from the root chosen in the
 * constructor, plus a module prefix chosen by isDevBuild, plus cleaned directory segments. The
 * file helpers wrap checked IOExceptions through sneakyThrow, so callers see the original
 * exception without declaring it. The inner block classes feed Gosu collection enhancements and a
 * line stream: they filter path segments, detect exact tag lines, and pick and detach lookup XML
 * nodes.
 */
package gw.apd.model.generate;

import com.elnovio.commons.config.IConfigFileAccess;
import com.elnovio.modules.ConfigFileAccess;

import gw.apd.APDConstants;
import gw.config.CommonServices;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.ScriptParameters;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.enhancements.CoreStringEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.IBlock;
import gw.lang.function.Procedure1;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.pl.util.FileUtil;
import gw.xml.IXMLNodeFormat;
import gw.xml.XMLNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javax.xml.namespace.QName;

import manifold.internal.runtime.Bootstrap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Generator extends gw.apd.model.generate.GeneratorBase implements APDConstants, gw.lang.reflect.gs.IGosuClassObject {
  static {
    Bootstrap.init();
  }

  protected final Path _rootPath;
  static final String MODULES = "modules";
  static final String CONFIGURATION = "configuration";
  static final String ENTITYNAMES = "displaynames";
  static final String TYPELIST = "typelist";
  static final String LOBGOSU = "lob";
  /**
   * Null when the script parameter is absent; otherwise its dot-separated package segments.
   */
  static final String[] CUSTOMLOBGOSU = packageSegments(ScriptParameters.getScriptValue("APDProductLinesGosuPackage"));
  static final String RESOURCES = "resources";
  static final String DIFF = "diff";
  static final String LOOKUP_TABLES = "lookuptables";
  static final String PRODUCT_MODEL = "productmodel";
  static final String POLICY_LINE_PATTERNS = "policylinepatterns";
  static final String PRODUCTS = "products";
  static final String LOCALE = "locale";
  static final String WEB = "web";
  static final String PCF = "pcf";
  static final String LINE = "line";
  static final String SYSTABLES = "systables";
  //Development mode, user should define their own dev roots using the system property "gw.devroot.dir"
  static final String APPLICATION_PATH = System.getProperty("gw.devroot.dir");
  protected static final String JOB = "job";
  protected static final String POLICY = "policy";
  protected static final String POLICYFILE = "policyfile";
  protected static final String[] LOCALEDIRECTORY = new String[]{CONFIG, LOCALE};
  protected static final String[] PRODUCTSDIRECTORY = new String[]{CONFIG, RESOURCES, PRODUCT_MODEL, PRODUCTS};
  protected static final String[] DIFFTREEDIRECTORY = new String[]{CONFIG, RESOURCES, DIFF};
  protected static final String[] PRODUCTLINESDIRECTORY = new String[]{CONFIG, RESOURCES, PRODUCT_MODEL, POLICY_LINE_PATTERNS};
  protected static final String[] RESOURCESDIRECTORY = new String[]{CONFIG, RESOURCES};
  protected static final String[] SYSTABLESDIRECTORY = new String[]{CONFIG, RESOURCES, SYSTABLES};
  protected static final String[] TYPELISTDIRECTORY = new String[]{CONFIG, EXTENSIONS, TYPELIST};
  protected static final String[] ENTITYDIRECTORY = new String[]{CONFIG, EXTENSIONS, ENTITY};
  protected static final String[] ENTITYNAMESDIRECTORY = new String[]{CONFIG, ENTITYNAMES};
  protected static final String[] GOSUDIRECTORY = new String[]{GSRC, GW};
  protected static final String[] DEFAULTGOSULOBDIRECTORY = new String[]{GSRC, GW, LOBGOSU};
  /**
   * GSRC followed by the custom package segments, for example a parameter of "gw.lob" gives {GSRC,
   * "gw", "lob"}.
   */
  protected static final String[] GOSULOBDIRECTORY = (String[]) CoreArrayEnhancement.concat(new String[]{GSRC}, ClassLazyTypeResolver.String, CUSTOMLOBGOSU);
  protected static final String[] LOOKUPDIRECTORY = new String[]{CONFIG, LOOKUP_TABLES};
  protected static final String[] LINEUIDIRECTORY = new String[]{CONFIG, WEB, PCF, LINE};
  protected static final Logger _LOGGER = LoggerFactory.getLogger(Generator.class);

  public Generator() {
    this(null);
  }

  public Generator(final Path rootPath) {
    // Precedence is the explicit argument, then the gw.devroot.dir property, else null; createPath
    // falls back to APPLICATION_PATH again when this is null.
    this._rootPath = rootPath != null ? rootPath : APPLICATION_PATH != null ? Paths.get(APPLICATION_PATH) : null;
  }

  // Coerces the script parameter to a string and splits it into package segments
  private static String[] packageSegments(Object scriptValue) {
    // Non-String values are turned into text by the coercion manager, a null stays null, and
    // splitting "a.b.c" yields {"a","b","c"}.
    String s = !(scriptValue instanceof String) && scriptValue != null
        ? CommonServices.getCoercionManager().makeStringFrom(scriptValue) : (String) scriptValue;
    return s == null ? null : s.split("\\.");
  }

  public static boolean isDevBuild() {
    // True only when config file access exists and its module names include "pc-content"; this is
    // re-evaluated on every getModulePath call.
    IConfigFileAccess access = ConfigFileAccess.INSTANCE.get();
    List<?> modulesList = access == null ? null : access.getAllModuleNames();
    return modulesList != null && modulesList.contains("pc-content");
  }

  protected static void addOrReplaceFile(final Path file, final String contents) {
    try {
      // The parent directory is created first, and Files.write with default options creates or
      // truncates, so any earlier content is fully replaced.
      String contentToWrite = preProcessContent(file, contents);
      Files.createDirectories(file == null ? null : file.getParent());
      Files.write(file, contentToWrite.getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  protected static void appendToFile(final Path file, final String contents) {
    try {
      // Only APPEND is passed, so the file must already exist; it also skips preProcessContent, so
      // no .eti marker is added here.
      Files.write(file, contents.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  public static String readContents(Path path) {
    try {
      // Reads the whole file into memory and decodes it as UTF-8.
      byte[] contents = Files.readAllBytes(path);
      return new String(contents, StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  static String preProcessContent(final Path file, final String content) {
    // Null content becomes an empty string, and the file must be non-null because its name is
    // checked. For .eti files containing "</", the APDGenerated marker is inserted before the last
    // closing tag, so "<entity>\n</entity>" gets the marker line just ahead of "</entity>".
    final String marker = "  <implementsEntity name=\"APDGenerated\"/>\n";
    String newContent = content;
    if (newContent == null) {
      newContent = "";
    }
    int pos = newContent.lastIndexOf("</");
    if (file.toString().endsWith(".eti") && pos > -1) {
      newContent = new StringBuffer(newContent).insert(pos, marker).toString();
    }
    return newContent;
  }

  protected Path createPath(String[] configDirectories) {
    return createPath(getOverrideModulePath(), configDirectories);
  }

  protected Path createPath(String[] modulePath, String[] configDirectories) {
    // Segments are the module prefix followed by the cleaned directories. In a dev build,
    // PRODUCTSDIRECTORY resolves to
    // root/app-pc/pc-apd-genlob-content/CONFIG/resources/productmodel/products; otherwise the
    // prefix is modules/configuration.
    return this._rootPath == null ? Paths.get(APPLICATION_PATH, (String[]) CoreArrayEnhancement.concat(getModulePath(modulePath), ClassLazyTypeResolver.String,
        cleanupPathSegments(configDirectories))) : this._rootPath.resolve(CoreArrayEnhancement.join((String[]) CoreArrayEnhancement.concat(getModulePath(modulePath),
        ClassLazyTypeResolver.String, cleanupPathSegments(configDirectories)), File.separator));
  }

  protected String[] cleanupPathSegments(String[] configDirectories) {
    // Null or empty input gives an empty array. Otherwise blank entries are dropped before
    // trimming, which keeps nulls away from Trimmer: {" a ", "", "b"} becomes {"a","b"}.
    return configDirectories == null || CoreArrayEnhancement.isIsEmpty(configDirectories) ? new String[]{} :
        (String[]) CoreArrayEnhancement.map((String[]) CoreArrayEnhancement.where(configDirectories, ClassLazyTypeResolver.String, new NonBlankFilter()),
            ClassLazyTypeResolver.String, ClassLazyTypeResolver.String, new Trimmer());
  }


  public final String[] getModulePath(String[] modulePath) {
    // Non-dev builds ignore the argument and always use {"modules","configuration"}.
    return isDevBuild() ? modulePath : new String[]{MODULES, CONFIGURATION};
  }

  protected void createOrConfirmDirectory(final Path directoryPath) {
    //create this directory if it does not exist, or confirm it exists
    try {
      // Creates any missing parent directories too, and does nothing if the directory already
      // exists.
      Files.createDirectories(directoryPath);
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  protected Boolean startTagExists(final Path file, final String tag) {
    // The single-element arrays let the inner matcher read the tag and record the result, since it
    // cannot assign to locals. A line counts only if it equals the tag exactly, so indentation or
    // trailing text makes it miss.
    String[] startTag = new String[]{tag};
    boolean[] exists = new boolean[]{false};
    try (Stream<String> lineStream = Files.lines(file)) {
      lineStream.forEachOrdered(new ConsumerProxy(new StartTagMatcher(startTag, exists)));
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
    return exists[0];
  }

  protected void insertContents(final Path filePath, final String contents, final String beforeMatchingText) {
    try {
      StringBuilder fileContents = new StringBuilder(readContents(filePath));
      // Inserts before the first occurrence only, and the file is written only when a match
      // exists; otherwise a warning is logged and the file is left unchanged.
      int firstMatchingIndex = fileContents.indexOf(beforeMatchingText);
      if (firstMatchingIndex >= 0) {
        fileContents.insert(firstMatchingIndex, contents);
        Files.write(filePath, fileContents.toString().getBytes(StandardCharsets.UTF_8));
      } else {
        _LOGGER.warn("No match found for [{}] on file[{}]. So, File not updated.", beforeMatchingText, filePath);
      }
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  protected void insertContentsIfNoMatchFound(final Path filePath, final String contents, final String beforeMatchingText) {
    try {
      StringBuilder fileContents = new StringBuilder(readContents(filePath));
      // Makes repeated runs idempotent: if the contents already appear anywhere in the file,
      // nothing is inserted.
      int existingIndex = fileContents.indexOf(contents);
      if (existingIndex == -1) {
        int firstMatchingIndex = fileContents.indexOf(beforeMatchingText);
        if (firstMatchingIndex >= 0) {
          fileContents.insert(firstMatchingIndex, contents);
          Files.write(filePath, fileContents.toString().getBytes(StandardCharsets.UTF_8));
        } else {
          _LOGGER.warn("No match found for [{}] on file[{}]. So, File not updated.", beforeMatchingText, filePath);
        }
      } else {
        _LOGGER.warn("Content to be inserted on on file[{}] already exists in file. So, File not updated.", filePath);
      }
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  protected void removeLookupsForTerm(final Path filePath, final String lookupType, final String codeValue) {
    String[] codeIdentifier = new String[]{codeValue};
    // Takes the root's direct children named lookupType and keeps those with a CovTermPatternCode
    // child whose text equals codeValue. Each kept node is detached from its parent.
    XMLNode fileNode = XMLNode.parse(filePath.toFile());
    java.util.List<XMLNode> lookupTerms = fileNode.getChildList(new QName(lookupType));
    java.util.List<XMLNode> filteredLookupTerms = CoreIterableEnhancement.where(lookupTerms, new LookupMatcher(codeIdentifier));
    CoreIterableEnhancement.each(filteredLookupTerms, new ParentRemover());
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    fileNode.writeTo(baos, IXMLNodeFormat.DEFAULT);
    byte[] newXML = baos.toByteArray();
    byte[] currentXML = FileUtil.readBytes(filePath.toFile());
    // The re-serialized XML is written only when its bytes differ from the file's current bytes.
    if (!Arrays.equals(newXML, currentXML)) {
      FileUtil.write(filePath.toFile(), newXML);
    }
  }

  @Override
  public IType getIntrinsicType() {
    // Reports the Gosu runtime type of the actual instance, so subclasses are resolved as
    // themselves.
    return GosuRuntimeMethods.getType(this);
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original checked exception propagates unchanged.
    // The RuntimeException return type only lets callers write throw sneakyThrow(e).
    throw (T) thrown;
  }

  /**
   * Sets the shared flag once any streamed line equals the tag. The flag is never reset, so a
   * later non-matching line cannot clear it.
   */
  public class StartTagMatcher extends Procedure1 {
    private final String[] startTag;
    private final boolean[] exists;

    public StartTagMatcher(final String[] startTag, final boolean[] exists) {
      this.startTag = startTag;
      this.exists = exists;
    }

    @Override
    public final void invoke(Object xml) {
      String line = (String) xml;
      if (Objects.equals(line, this.startTag[0])) {
        this.exists[0] = true;
      }
    }
  }

  /**
   * Returns a Boolean that is true for non-null strings that still have content after trimming.
   */
  public class NonBlankFilter extends Function1 {
    @Override
    public final Object invoke(Object elt) {
      String e = (String) elt;
      String s;
      return (e != null && (s = e.trim()) != null && CoreStringEnhancement.isHasContent(s));
    }
  }

  /**
   * Returns true for a lookup node when any of its children passes CodeMatcher.
   */
  public class LookupMatcher extends Function1 {
    private final String[] codeIdentifier;

    public LookupMatcher(final String[] codeIdentifier) {
      this.codeIdentifier = codeIdentifier;
    }

    @Override
    public final Object invoke(Object lookup) {
      XMLNode n = (XMLNode) lookup;
      return CoreIterableEnhancement.hasMatch(n == null ? null : n.getChildren(), new CodeMatcher(this.codeIdentifier));
    }

    public class CodeMatcher extends Function1 {
      private final String[] codeIdentifier;

      public CodeMatcher(final String[] codeIdentifier) {
        this.codeIdentifier = codeIdentifier;
      }

      @Override
      public final Object invoke(Object candidate) {
        XMLNode c = (XMLNode) candidate;
        // Matches only a CovTermPatternCode element whose text equals the code exactly.
        return c != null && "CovTermPatternCode".equals(c.getElementName()) &&
            Objects.equals(c.getText(), this.codeIdentifier[0]);
      }
    }
  }

  public class ParentRemover extends Procedure1 {
    @Override
    public final void invoke(Object elt) {
      // Detaches the matched lookup element from its parent node.
      XMLNode e = (XMLNode) elt;
      (e == null ? null : e.getParent()).removeChildElement(e);
    }
  }

  public class Trimmer extends Function1 {
    @Override
    public final Object invoke(Object elt) {
      String e = (String) elt;
      // Assumes a non-null element; cleanupPathSegments relies on NonBlankFilter having removed
      // nulls first.
      return e.trim();
    }
  }

  /**
   * Adapts a Gosu block to Consumer<String> so that Files.lines can drive it through
   * forEachOrdered.
   */
  public static class ConsumerProxy implements java.util.function.Consumer<String>, gw.lang.reflect.gs.IGosuClassObject {
    static final java.lang.String CONSUMER_TYPE_NAME = "java.util.function.Consumer<java.lang.String>";
    final IBlock _block;

    static {
      Bootstrap.init();
    }

    public ConsumerProxy(IBlock block) {
      _block = block;
    }

    @Override
    public String toString() {
      return _block.toString();
    }

    @Override
    public void accept(String line) {
      // Each streamed line is passed to the block as its single argument.
      _block.invokeWithArgs(new Object[]{line});
    }

    @Override
    public IType getIntrinsicType() {
      return GosuRuntimeMethods.getType(this);
    }
  }
}
