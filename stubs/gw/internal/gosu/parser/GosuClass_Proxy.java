// Stand-in for the platform: the type of a scripting-language class, which knows its subtypes.
package gw.internal.gosu.parser;

import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.java.JavaTypeImpl;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class GosuClass_Proxy extends JavaTypeImpl {
  public GosuClass_Proxy(Class<?> cls) {
    super(cls);
  }

  /**
   * The types of the classes on the class path that extend or implement this one, found under
   * the same top-level package (e.g. "gw").
   */
  public List<IType> getSubtypes() {
    Class<?> cls = getBackingClass();
    ClassLoader loader = cls.getClassLoader();
    List<IType> result = new ArrayList<>();
    for (String name : classNames(loader, cls.getName().substring(0, cls.getName().indexOf('.')))) {
      try {
        Class<?> c = Class.forName(name, false, loader);
        if (c != cls && cls.isAssignableFrom(c)) {
          result.add(TypeSystem.get(c));
        }
      } catch (ClassNotFoundException | LinkageError e) {
        // a class that cannot be loaded here is no subtype to offer
      }
    }
    return result;
  }

  private static Set<String> classNames(ClassLoader loader, String root) {
    Set<String> names = new TreeSet<>();
    try {
      Enumeration<URL> urls = loader.getResources(root);
      while (urls.hasMoreElements()) {
        URLConnection conn = urls.nextElement().openConnection();
        if (conn instanceof JarURLConnection) {
          conn.setUseCaches(false);
          try (JarFile jar = ((JarURLConnection) conn).getJarFile()) {
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
              String path = e.nextElement().getName();
              if (path.startsWith(root + "/")) {
                addClassName(names, path);
              }
            }
          }
        } else {
          Path dir = Paths.get(conn.getURL().toURI());
          Path base = dir.getParent();
          try (Stream<Path> files = Files.walk(dir)) {
            files.forEach(p -> addClassName(names, base.relativize(p).toString().replace('\\', '/')));
          }
        }
      }
    } catch (IOException | URISyntaxException e) {
      throw new IllegalStateException("Cannot list the classes under " + root, e);
    }
    return names;
  }

  private static void addClassName(Set<String> names, String path) {
    if (path.endsWith(".class") && !path.contains("-")) {
      names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
    }
  }
}
