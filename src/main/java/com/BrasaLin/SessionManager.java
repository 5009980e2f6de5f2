/*
 * Keeps one shared session that resolves the application's directories, lazily opens a
 * ProjectStore under the base directory and launches benchmark tasks from command-line style
 * arguments. Most public methods either forward to the store, or build file paths under the base
 * directory and create that directory on demand. The forwarding methods report any exception to
 * ExceptionMonitor and return a fallback value. runWithArgs pulls option values out with the
 * get*Arg scanners and hands them to startTask, which loads the entry's tree and index files,
 * instantiates the named class as a BenchmarkTask and runs it on a BatchTaskThread recorded in
 * taskList. Messages, file suffixes and option names come from the masked strings table, and most
 * methods read ParameterNode.halted and skip their checks when it is set.
 */
package com.BrasaLin;

import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class SessionManager {

   /**
    * Created on the first getInstance call; stays null if ParameterNode.halted is already set by
    * then.
    */
   static SessionManager instance= null;
   /**
    * baseDir, fileName, fullPath and fileSelected are written only by selectFile, which sets all
    * four on success and leaves fileSelected false on failure.
    */
   String baseDir= "";
   String fileName= "";
   String fullPath= "";
   boolean fileSelected= false;
   Exception lastError= null;
   /**
    * When non-empty, getBaseDirectory uses this in place of the shared application home.
    */
   String homeDir= "";
   /**
    * Empty means getWorkingDirectory falls back to appDirName under the shared application home;
    * setWorkingDirectory fills it only after the directory exists.
    */
   String workingDir= "";
   /**
    * Receives every thread started by startTask; getTaskList exposes it as an Updater.
    */
   TaskList taskList= new TaskList();
   /**
    * Built once by getStore from the base directory current at that moment, so a later
    * setHomeDirectory does not move an existing store.
    */
   ProjectStore store= null;

   public static final String appDirName= decode("");

   /**
    * Used by index: 0, 1, 4 and 5 are file suffixes; 2 is the base folder name; 3, 8, 9, 10, 12
    * and 13 are message parts; 6, 7 and 15 are option names; 11 is selectFile's fallback folder;
    * 14 is createTempDirectory's failure result.
    */
   private static final String[] strings= {
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("")
   };

   /**
    * Like the other store forwarders below, any failure, including failure to create the store,
    * goes to ExceptionMonitor instead of the caller.
    */
   public void addItem(ParameterTreeHandler handler) {
      try {
         getStore().addItem(handler);
      } catch (Exception e) {
         ExceptionMonitor.add(e);
      }
   }

   public void removeItem(ParameterTreeHandler handler) {
      try {
         getStore().removeItem(handler);
      } catch (Exception e) {
         ExceptionMonitor.add(e);
      }
   }

   public void addCallback(String s, EventCallback callback) {
      try {
         getStore().addCallback(s, callback);
      } catch (Exception e) {
         ExceptionMonitor.add(e);
      }
   }

   /**
    * A false result cannot distinguish an absent handler from a store failure, because both paths
    * return false.
    */
   public boolean hasItem(ParameterTreeHandler handler) {
      try {
         return getStore().hasItem(handler);
      } catch (Exception e) {
         ExceptionMonitor.add(e);
      }
      return false;
   }

   public boolean checkCallback(String s, EventCallback callback) {
      try {
         return getStore().checkCallback(s, callback);
      } catch (Exception e) {
         ExceptionMonitor.add(e);
      }
      return false;
   }

   public void removeCallback(EventCallback callback) {
      try {
         getStore().removeCallback(callback);
      } catch (Exception e) {
         ExceptionMonitor.add(e);
      }
   }

   public Updater getTaskList() {
      return taskList;
   }

   /**
    * A failed construction leaves store null, so the next call tries again; with halted set and no
    * store yet, null is returned and the forwarders' calls on it land in their own catch blocks.
    */
   public ProjectStore getStore() throws Exception {
      try {
         if (!ParameterNode.halted) {
            try {
               if (store == null) {
                  store= new ProjectStore(getBaseDirectory());
               }
            } catch (Exception e) {
               throw e;
            }
         }
         return store;
      } catch (Exception e) {
         throw e;
      }
   }

   /**
    * Entries are removed in list order, and removeEntry reports its own failures, so one bad entry
    * does not stop the rest; a null list is ignored.
    */
   public void removeEntries(ArrayList<String> list) {
      boolean halted= ParameterNode.halted;
      try {
         if (list == null) {
            return;
         }
         int n= 0;
         while (n < list.size()) {
            try {
               String s= list.get(n);
               removeEntry(s);
               ++n;
               if (halted) {
                  break;
               }
            } catch (Exception e) {
               throw e;
            }
         }
      } catch (Exception e) {
         ExceptionMonitor.add(e);
      }
   }

   public void removeEntry(String s) {
      try {
         getStore().removeEntry(s);
      } catch (Exception e) {
         ExceptionMonitor.add(e);
      }
   }

   /**
    * Returns null when the store cannot be opened or the load fails.
    */
   public ParameterNode loadWorkspace(String s) {
      try {
         return getStore().loadWorkspace(s);
      } catch (Exception e) {
         ExceptionMonitor.add(e);
      }
      return  null;
   }

   /**
    * Returns an empty list on failure, so callers cannot tell an error apart from having no
    * matches.
    */
   public ArrayList<String> listEntries(EntryFilter entryFilter) {
      try {
         return getStore().listEntries(entryFilter);
      } catch (Exception e) {
         ExceptionMonitor.add(e);
      }
      return new ArrayList<>();
   }

   public ArrayList<String> listAll() {
      ArrayList<String> arrayList= new ArrayList<>();
      try {
         arrayList= getStore().listAll();
      } catch (Exception e) {
         ExceptionMonitor.add(e);
      }
      return arrayList;
   }

   /**
    * The tree file is checked before the index file, and neither is loaded unless both exist. The
    * class must have a public no-argument constructor, and a class that is not a BenchmarkTask
    * causes an exception before any thread exists. All failures reach the caller.
    */
   public void startTask(String s, String className) throws Exception {
      boolean halted= ParameterNode.halted;
      String treePath= getTreePath(s);
      String indexPath= getIndexPath(s);
      File treeFile= new File(treePath);
      File indexFile= new File(indexPath);
      try {
         if (!halted) {
            try {
               if (!treeFile.exists()) {
                  throw new Exception(strings[9] + s);
               }
            } catch (Exception e) {
               throw e;
            }
         }
         if (!indexFile.exists()) {
            throw new Exception(strings[10] + s);
         }
      } catch (Exception e) {
         throw e;
      }
      ParameterNode parameterNode= ParameterNode.load(treePath);
      ParameterTree parameterTree= new ParameterTree();
      parameterTree.read(indexPath);
      // The class name arrives masked and is passed through StringDecoder.decode before lookup.
      Object newInstance= Class.forName(StringDecoder.decode(className)).newInstance();
      try {
         if (!halted) {
            try {
               if (!(newInstance instanceof BenchmarkTask)) {
                  throw new Exception(strings[8] + className + "");
               }
            } catch (Exception e) {
               throw e;
            }
         }
         BenchmarkTask benchmarkTask= (BenchmarkTask)newInstance;
         BatchTaskThread taskThread= new BatchTaskThread(benchmarkTask, parameterTree, parameterNode, treePath);
         // The thread is added to taskList before start, so it is tracked even if it finishes
         // immediately.
         taskList.add(taskThread);
         taskThread.start();
      } catch (Exception e) {
         throw e;
      }
   }

   /**
    * Each path helper resolves getBaseDirectory first, creating that directory if needed; with
    * base <b> and entry run1 the result is <b>, the separator, run1, then the helper's own suffix
    * from the table.
    */
   public String getDataPath(String s) throws Exception {
      return getBaseDirectory() + File.separator + s + strings[1];
   }

   public String getTreePath(String s) throws Exception {
      return getBaseDirectory() + File.separator + s + strings[4];
   }

   public String getIndexPath(String s) throws Exception {
      return getBaseDirectory() + File.separator + s + strings[0];
   }

   public String getStatePath(String s) throws Exception {
      return getBaseDirectory() + File.separator + s + strings[5];
   }

   /**
    * workingDir changes only after the directory exists or mkdirs succeeds; a failed mkdirs throws
    * and leaves the previous value in place.
    */
   public void setWorkingDirectory(String s) throws Exception {
      File file= new File(s);
      try {
         if (ParameterNode.halted) {
            return;
         }
         try {
            if (!file.exists()) {
               try {
                  if (!file.mkdirs()) {
                     throw new Exception(strings[3] + s);
                  }
               } catch (Exception e) {
                  throw e;
               }
            }
         } catch (Exception e) {
            throw e;
         }
         workingDir= s;
      } catch (Exception e) {
         throw e;
      }
   }

   /**
    * With no working directory set, this returns the appDirName folder under the shared
    * application home and ignores homeDir. Otherwise it creates workingDir if missing and returns
    * it. Either way it throws when the folder cannot be created.
    */
   public String getWorkingDirectory() throws Exception {
      boolean halted= ParameterNode.halted;
      Label_0131: {
         boolean b2;
         try {
            if (workingDir.equals("") || halted) {
               String s= SharedApplicationData.singleton().homeDirectory();
               String string= s + File.separator + SessionManager.appDirName;
               File file= new File(string);
               try {
                  b2= file.exists();
                  if (!halted) {
                     try {
                        if (!b2) {
                           b2= file.mkdirs();
                        }
                        else {
                           return string;
                        }
                     } catch (Exception e) {
                        throw e;
                     }
                  }
               } catch (Exception e) {
                  throw e;
               }
               try {
                  if (!b2) {
                     throw new Exception(strings[3] + string);
                  }
               } catch (Exception e) {
                  throw e;
               }
               return string;
            }
            File file2= new File(workingDir);
            try {
               b2= file2.exists();
               if (!halted) {
                  try {
                     if (!b2) {
                        b2= file2.mkdirs();
                     }
                     else {
                        // The directory already exists, so control skips the creation check and
                        // goes straight to returning workingDir.
                        break Label_0131;
                     }
                  } catch (Exception e) {
                     throw e;
                  }
               }
            } catch (Exception e) {
               throw e;
            }
            try {
               if (!b2) {
                  throw new Exception(strings[3] + workingDir);
               }
            } catch (Exception e) {
               throw e;
            }
         }
         catch (Exception ex) {
            throw ex;
         }
      }
      return workingDir;
   }

   /**
    * Root is homeDir when set, else the shared application home, with table entry 2 appended; the
    * folder is created on first use and an exception is thrown if mkdirs fails.
    */
   String getBaseDirectory() throws Exception {
      boolean halted= ParameterNode.halted;
      String string= SharedApplicationData.singleton().homeDirectory();
      Label_0088: {
         String s;
         try {
            if (homeDir.equals("") || halted) {
               s= string;
            }
            else {
               s= homeDir;
            }
         }
         catch (Exception ex) {
            throw ex;
         }
         string = s + File.separator + strings[2];
      }
      File file= new File(string);
      try {
         boolean b2 = file.exists();
         try {
            if (!halted) {
               if (!b2) {
                  b2 = file.mkdirs();
               }
               else {
                  return string;
               }
            }
            if (!b2) {
               throw new Exception(strings[3] + string);
            }
         } catch (Exception e) {
            throw e;
         }
      } catch (Exception e) {
         throw e;
      }
      return string;
   }

   /**
    * Checks each adjacent pair (array[n], array[n + 1]), moving one position at a time, and
    * returns the token after the first match. An option in the last position has no value and
    * yields "", as do a null array and no match. getOutputArg and getNameArg below follow the same
    * scan with their own option name.
    */
   public String getInputArg(String[] array) {
      boolean halted= ParameterNode.halted;
      if (array == null) {
         return "";
      }
      int n= 0;
      while (n < array.length - 1) {
         String option= array[n];
         String value= array[n + 1];
         try {
            if (!halted) {
               try {
                  if (option.equals(strings[15]) || halted) {
                     return value;
                  }
                  ++n;
               } catch (Exception ex) {
                  throw ex;
               }
            }
         }
         catch (Exception ex2) {
            throw ex2;
         }
         if (halted) {
            break;
         }
      }
      return "";
   }

   public String getOutputArg(String[] array) {
      boolean halted= ParameterNode.halted;
      if (array == null) {
         return "";
      }
      int n= 0;
      while (n < array.length - 1) {
         String option= array[n];
         String value= array[n + 1];
         try {
            if (!halted) {
               try {
                  if (option.equals(strings[7]) || halted) {
                     return value;
                  }
                  ++n;
               } catch (Exception ex) {
                  throw ex;
               }
            }
         }
         catch (Exception ex2) {
            throw ex2;
         }
         if (halted) {
            break;
         }
      }
      return "";
   }

   public String getNameArg(String[] array) {
      boolean halted= ParameterNode.halted;
      if (array == null) {
         return "";
      }
      int n= 0;
      while (n < array.length - 1) {
         String option= array[n];
         String value= array[n + 1];
         try {
            if (!halted) {
               try {
                  if (option.equals(strings[6]) || halted) {
                     return value;
                  }
                  ++n;
               } catch (Exception ex) {
                  throw ex;
               }
            }
         }
         catch (Exception ex2) {
            throw ex2;
         }
         if (halted) {
            break;
         }
      }
      return "";
   }

   /**
    * True only when both the name and the output options carry non-empty values; the input option
    * is optional.
    */
   public boolean hasRequiredArgs(String[] args) {
      boolean halted = ParameterNode.halted;
      try {
         String nameArg = getNameArg(args);
         String outputArg = getOutputArg(args);
         try {
            if (halted) {
               return nameArg.equals("");
            }
            return !nameArg.equals("") && !outputArg.equals("");
         }
         catch (Exception ex) {
            throw ex;
         }
      }
      catch (Exception ex2) {
         ex2.printStackTrace();
         return false;
      }
   }

   /**
    * The output value becomes the entry name for startTask and the name value becomes the class to
    * instantiate. Failures are printed instead of rethrown, and this method does not call
    * hasRequiredArgs itself.
    */
   public void runWithArgs(String[] args) {
      try {
         String nameArg = getNameArg(args);
         String outputArg = getOutputArg(args);
         String inputArg = getInputArg(args);
         try {
            if (ParameterNode.halted) {
               return;
            }
            try {
               // An input value must be longer than one character, so a value such as x is
               // ignored.
               if (inputArg.length() > 1) {
                  ExceptionMonitor.instance().setPath(inputArg);
               }
            }
            catch (Exception ex) {
               throw ex;
            }
            startTask(outputArg, nameArg);
         }
         catch (Exception ex2) {
            throw ex2;
         }
      }
      catch (Exception throwable) {
         throwable.printStackTrace();
      }
   }

   public void setHomeDirectory(String s) {
      homeDir= s;
   }

   public String getHomeDirectory() {
      return homeDir;
   }

   /**
    * With dir /a/b and name f, /a/b/f is tried first and then a path under /a using table entry
    * 11. baseDir stays dir even when the second path matches. If neither path exists, lastError
    * gets a message and nothing is thrown.
    */
   public void selectFile(String dir, String name) {
      boolean halted = ParameterNode.halted;
      try {
         fileSelected = false;
         final String string = dir + File.separator + name;
         final File file = new File(dir);
         File parentFile = new File(string);
         try {
            if (!halted) {
               if (!parentFile.exists()) {
                  parentFile = file;
               }
               else {
                  fileName = name;
                  baseDir = dir;
                  fullPath = string;
                  fileSelected = true;
                  return;
               }
            }
            // Fall back to a sibling folder next to the base directory
            parentFile = parentFile.getParentFile();
            final String path = parentFile.getPath();
            final String string2 = path + File.separator + strings[11] + File.separator + name;
            final File file2 = new File(string2);
            try {
               if (halted) {
                  return;
               }
               try {
                  if (file2.exists()) {
                     fileName = name;
                     baseDir = dir;
                     fullPath = string2;
                     fileSelected = true;
                     return;
                  }
               } catch (Exception e) {
                  throw e;
               }
            } catch (Exception e) {
               throw e;
            }
            lastError = new Exception(strings[13] + name + strings[12] + dir);
         }
         catch (Exception ex) {
            lastError = ex;
            throw ex;
         }
      }
      catch (Exception ex2) {
         lastError = ex2;
         throw ex2;
      }
   }

   /**
    * Gives each call a fresh UUID-named folder under the working directory via
    * Tools_FileSystem.confirmSubDirectoryExists; on failure it reports the exception and returns
    * table entry 14 instead of a path.
    */
   public String createTempDirectory() {
      try {
         return Tools_FileSystem.confirmSubDirectoryExists(getWorkingDirectory(), UUID.randomUUID().toString());
      } catch (Exception e) {
         ExceptionMonitor.add(e);
         return strings[14];
      }
   }

   public static SessionManager getInstance() {
      if (SessionManager.instance == null && !ParameterNode.halted) {
         SessionManager.instance= new SessionManager();
      }
      return SessionManager.instance;
   }

   SessionManager() {
   }

   // Strings are stored XOR-masked with a repeating five-value key.
   private static String decode(String s) {
      // XOR is its own inverse, so the same routine both masks and unmasks. Positions repeat the
      // key cycle, so index 7 uses the same value as index 2, and interning makes equal results
      // share one instance.
      char[] chars= s.toCharArray();
      for (int n= 0; n < chars.length; n++) {
         int key;
         switch (n % 5) {
            case 0:
               key= 13;
               break;
            case 1:
               key= 125;
               break;
            case 2:
               key= 9;
               break;
            case 3:
               key= 95;
               break;
            default:
               key= 14;
               break;
         }
         chars[n]= (char)(chars[n] ^ key);
      }
      return new String(chars).intern();
   }
}
