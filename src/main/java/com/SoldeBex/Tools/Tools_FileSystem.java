package com.SoldeBex.Tools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * File and folder helpers.
 */
public class Tools_FileSystem {

     public static boolean exists_file(String path) {
          return path != null && new File(path).isFile();
     }

     /** Whether the folder exists. */
     public static boolean exists_path(String path) {
          return path != null && new File(path).isDirectory();
     }

     public static void deleteFile(String path) {
          new File(path).delete();
     }

     /** Deletes the file or the folder with all it holds, if it is there. */
     public static void deletePathIfExists(String path) throws IOException {
          Path root = Paths.get(path);
          if (!Files.exists(root)) {
               return;
          }
          try (Stream<Path> paths = Files.walk(root)) {
               for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(p);
               }
          }
     }

     /** Makes the folder sub in parent if it is not there, and returns its path, ending in a separator. */
     public static String confirmSubDirectoryExists(String parent, String sub) {
          File dir = new File(parent, sub);
          dir.mkdirs();
          return dir.getPath() + File.separator;
     }

     /** The names of the folders in path, or their full paths. */
     public static ArrayList<String> subdirectories(String path, boolean fullPaths) {
          ArrayList<String> names = new ArrayList<>();
          File[] files = new File(path).listFiles(File::isDirectory);
          if (files != null) {
               for (File f : files) {
                    names.add(fullPaths ? f.getPath() : f.getName());
               }
          }
          return names;
     }

     /** Copies the folder subName of srcParent, with all it holds, into destParent. */
     public static void copySubdirectory(String srcParent, String destParent, String subName) throws IOException {
          Path src = Paths.get(srcParent, subName);
          Path dest = Paths.get(destParent, subName);
          try (Stream<Path> paths = Files.walk(src)) {
               for (Path p : (Iterable<Path>) paths::iterator) {
                    Path target = dest.resolve(src.relativize(p));
                    if (Files.isDirectory(p)) {
                         Files.createDirectories(target);
                    }
                    else {
                         Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                    }
               }
          }
     }
}
