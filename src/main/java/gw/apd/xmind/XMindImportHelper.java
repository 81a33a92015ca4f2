package gw.apd.xmind;

import entity.APDProductLine;

import gw.apd.util.APDLoggerCategory;
import gw.apd.xmind.processor.APDCoverableXmindProcessor;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.xml.XmlElement;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipFile;

import manifold.internal.runtime.Bootstrap;

import typekey.LanguageType;

/**
 * Opens a mind map and imports it into a product line. An XMind file is a zip archive whose
 * content.xml holds the sheets; the root topic of the first sheet is the line, labelled
 * "PREFIX-CODE". The processors work in the current bundle.
 */
public class XMindImportHelper implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  final XmlElement _lineTopic;
  final LanguageType _localLanguage;
  final String[] _prefixAndCode;

  /**
   * @param localLanguage the language of the part of each title before "^", or null when the map
   *                      has titles in the default language only
   */
  public XMindImportHelper(Path xmindFile, LanguageType localLanguage) {
    try (ZipFile zip = new ZipFile(xmindFile.toFile())) {
      try (InputStream in = zip.getInputStream(Objects.requireNonNull(zip.getEntry("content.xml"), "no content.xml in " + xmindFile))) {
        XmlElement sheet = child(XmlElement.parse(in), "sheet");
        _lineTopic = child(sheet, "topic");
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    _localLanguage = localLanguage;
    _prefixAndCode = APDCoverableXmindProcessor.extractPrefixAndCode(_lineTopic);
  }

  static XmlElement child(XmlElement parent, String localName) {
    for (XmlElement c : parent.get$Children()) {
      if (c.get$QName().getLocalPart().equals(localName)) {
        return c;
      }
    }
    throw new IllegalArgumentException("The mind map has no " + localName);
  }

  public LanguageType getLocalLanguage() {
    return _localLanguage;
  }

  public String getLocalLanguageCode() {
    return _localLanguage == null ? null : _localLanguage.getCode();
  }

  public String getPrefixFromXmind() {
    return _prefixAndCode[0];
  }

  public String getCodeIdentifierFromXmind() {
    return _prefixAndCode[1];
  }

  /** The messages for the map's invalid nodes; empty when the map can be imported. */
  public List<String> validate() {
    List<String> results = new ArrayList<>();
    new APDCoverableXmindProcessor(null, this).validateNode(_lineTopic, results);
    return results;
  }

  /**
   * Creates or updates the line's clause categories, clauses, terms, dropdown entries, existence
   * rules and scheduled items from the map; with defaultCodegenFields, empty code fields are filled.
   */
  public APDProductLine importInto(APDProductLine line, boolean defaultCodegenFields) {
    LoggerEnhancement.infoXmind(APDLoggerCategory.XMIND, "import into line " + line.getCodeIdentifier());
    new APDCoverableXmindProcessor(line, this).handleNode(_lineTopic, defaultCodegenFields);
    return line;
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
