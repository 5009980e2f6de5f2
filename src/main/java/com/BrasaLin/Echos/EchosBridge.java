/*
 * Loads a native library once, creates and initializes a shared environment object, and opens
 * surveys by study and site name through that environment. ensureLoaded first runs a platform
 * check, then calls loadNativeLibrary and shows an error dialog if loading fails.
 * loadNativeLibrary resolves the user name, reads an environment variable, derives the library
 * path, loads it and initializes the environment. All state is static and shared by every caller:
 * the environment, the loaded flag, the user name and the first load failure, which stops any
 * later retry. The survey helpers register the study and site, build a survey and throw if it
 * reports a bad status, while a static initializer fills the message table before any method runs.
 */
package com.BrasaLin.Echos;

import com.SoldeBex.Shared.SharedApplicationData;
import com.BrasaLin.ApplicationPaths;
import com.BrasaLin.PlatformCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class EchosBridge {

    /**
     * Stays null until a load and initialization both succeed; getStudyInfoList, getLines and
     * getFileRecords return null while it is null.
     */
    public static XtParadigmEnvironment environment = null;
    /**
     * Holds the first exception caught in loadNativeLibrary; once set, every later call returns
     * false at once, so loading is not retried during the run.
     */
    static Exception loadException = null;
    /**
     * Set only when System.load raises a link error; that error is also wrapped and stored in
     * loadException.
     */
    static UnsatisfiedLinkError loadError = null;
    /**
     * Set on a successful load, and also by the constructor, which overwrites this shared static
     * value for every caller.
     */
    static String echosUser = null;
    /**
     * Set true before environment initialization and reset to false if that initialization reports
     * a nonzero status.
     */
    static boolean loaded = false;
    static boolean fallbackUsed = false;

    /* Returns the last error thrown during load operations if any. */
    public static UnsatisfiedLinkError getLoadError() {
        return loadError;
    }
    /* True if the load was successful.  False otherwise. */
    public static boolean isLoaded() {
        return loaded;
    }

    public static boolean isFallbackUsed() {
        return fallbackUsed;
    }

    public static String getEchosUser() {
        return echosUser;
    }

    /**
     * Returns null rather than throwing when the library has not been loaded.
     */
    public static XtStudyInfoList getStudyInfoList() {
        if (environment == null) return null;
        return environment.getStudyInfoList();
    }

    /**
     * Unlike getLines and getFileRecords, this does not check that the environment exists before
     * building the survey.
     */
    public static XtParadigmSurvey openSurvey(String studyName, String siteName, int mode) throws Exception {
        // The environment name is study and site joined with nothing between them, so study "A"
        // with site "B" gives "AB".
        String environmentName = studyName+""+siteName;
        SurveyRegistry.register(studyName, siteName);
        XtParadigmSurvey survey = new XtParadigmSurvey(environmentName, mode);

        // Status and error text are both read first so the thrown message can carry the survey's
        // own explanation.
        boolean goodStatus = survey.isGood();
        String errorMsg = survey.getErrorMessage();
        if (!goodStatus)
            throw new Exception(strings[27]+studyName +" "+siteName+strings[28]+
                    errorMsg);
        if (goodStatus==false)
            System.out.println(strings[27]+studyName +" "+siteName);

        int numLines = survey.getLineCount();

        for (int i=0; i<numLines; i++) {
            XtLineInfo line = survey.getLine(i);
            String lineName = line.getLineName();
            long lineNum = line.getLineNumber();
        }

        return survey;
    }

    /**
     * Registers the study and site, opens the survey and copies each line info it reports into a
     * new list in index order; an empty survey gives an empty list.
     */
    public static List<XtLineInfo> getLines(String studyName, String siteName, int mode) throws Exception
    {
        if (environment == null) return null;

        String environmentName = studyName+""+siteName;
        SurveyRegistry.register(studyName, siteName);
        XtParadigmSurvey survey = new XtParadigmSurvey(environmentName, mode);

        boolean goodStatus = survey.isGood();
        String errorMsg = survey.getErrorMessage();
        if (!goodStatus)
            throw new Exception(strings[27]+studyName +" "+siteName+strings[28]+
                    errorMsg);

        List<XtLineInfo> lineInfos = new ArrayList<XtLineInfo>();

        int numLines = survey.getLineCount();
        for (int i=0; i<numLines; i++) {
            XtLineInfo lineInfo = survey.getLine(i);
            String lineName = lineInfo.getLineName();
            lineInfos.add(lineInfo);
        }

        return lineInfos;
    }

    /**
     * Opens the survey like getLines, prints each line's name and number to standard output, then
     * returns the survey's file record list after printing its count.
     */
    public static XtParadigmFileRecList getFileRecords(String studyName, String siteName, int mode) throws Exception
    {
        if (environment == null) return null;

        String environmentName = studyName+""+siteName;
        SurveyRegistry.register(studyName, siteName);
        XtParadigmSurvey survey = new XtParadigmSurvey(environmentName, mode);

        boolean goodStatus = survey.isGood();
        String errorMsg = survey.getErrorMessage();
        if (!goodStatus)
            throw new Exception(strings[27]+studyName +" "+siteName+strings[28]+
                    errorMsg);

        int numLines = survey.getLineCount();
        for (int i=0; i<numLines; i++) {
            XtLineInfo line = survey.getLine(i);
            String lineName = line.getLineName();
            long lineNum = line.getLineNumber();
            System.out.println(lineName);
            System.out.println(lineNum);
        }

        XtParadigmFileRecList list = survey.getFileRecList();
        int numFiles = list.getCount();
        System.out.println(strings[26]+ numFiles);
        return list;
    }

    /**
     * Package-private; its only effect is to replace the shared user name.
     */
    EchosBridge(String user) {
        echosUser = user;
    }



    /**
     * Message table read by index throughout the class; it is filled once, when the class loads.
     */
    private static final String[] strings;

    static {
        // Twenty-nine slots, indices 0 to 28, each filled by one pass of the loop below.
        String[] decoded = new String[29];
        int decodeIndex = 0;
        String current = "";
        int stringIndex = -1;
        // The labelled loop runs once per slot; break decode is its only exit.
        decode:
        while (true) {
            /* Each string is stored XOR-masked with a repeating five-value key. */
            char[] chars = current.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 9;
                        break;
                    case 1:
                        key = 127;
                        break;
                    case 2:
                        key = 36;
                        break;
                    case 3:
                        key = 89;
                        break;
                    default:
                        key = 15;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Each unmasked value is interned before being stored at the current slot.
            String value = new String(chars).intern();
            // stringIndex drives the order of slots: each case stores the value at decodeIndex,
            // then advances decodeIndex to stringIndex plus two and stringIndex by one.
            switch (stringIndex) {
                case 0:
                    decoded[decodeIndex] = value;
                    decodeIndex = 2;
                    current = "";
                    stringIndex = 1;
                    break;
                case 1:
                    decoded[decodeIndex] = value;
                    decodeIndex = 3;
                    current = "";
                    stringIndex = 2;
                    break;
                case 2:
                    decoded[decodeIndex] = value;
                    decodeIndex = 4;
                    current = "";
                    stringIndex = 3;
                    break;
                case 3:
                    decoded[decodeIndex] = value;
                    decodeIndex = 5;
                    current = "";
                    stringIndex = 4;
                    break;
                case 4:
                    decoded[decodeIndex] = value;
                    decodeIndex = 6;
                    current = "";
                    stringIndex = 5;
                    break;
                case 5:
                    decoded[decodeIndex] = value;
                    decodeIndex = 7;
                    current = "";
                    stringIndex = 6;
                    break;
                case 6:
                    decoded[decodeIndex] = value;
                    decodeIndex = 8;
                    current = "";
                    stringIndex = 7;
                    break;
                case 7:
                    decoded[decodeIndex] = value;
                    decodeIndex = 9;
                    current = "";
                    stringIndex = 8;
                    break;
                case 8:
                    decoded[decodeIndex] = value;
                    decodeIndex = 10;
                    current = "";
                    stringIndex = 9;
                    break;
                case 9:
                    decoded[decodeIndex] = value;
                    decodeIndex = 11;
                    current = "";
                    stringIndex = 10;
                    break;
                case 10:
                    decoded[decodeIndex] = value;
                    decodeIndex = 12;
                    current = "";
                    stringIndex = 11;
                    break;
                case 11:
                    decoded[decodeIndex] = value;
                    decodeIndex = 13;
                    current = "";
                    stringIndex = 12;
                    break;
                case 12:
                    decoded[decodeIndex] = value;
                    decodeIndex = 14;
                    current = "";
                    stringIndex = 13;
                    break;
                case 13:
                    decoded[decodeIndex] = value;
                    decodeIndex = 15;
                    current = "";
                    stringIndex = 14;
                    break;
                case 14:
                    decoded[decodeIndex] = value;
                    decodeIndex = 16;
                    current = "";
                    stringIndex = 15;
                    break;
                case 15:
                    decoded[decodeIndex] = value;
                    decodeIndex = 17;
                    current = "";
                    stringIndex = 16;
                    break;
                case 16:
                    decoded[decodeIndex] = value;
                    decodeIndex = 18;
                    current = "";
                    stringIndex = 17;
                    break;
                case 17:
                    decoded[decodeIndex] = value;
                    decodeIndex = 19;
                    current = "";
                    stringIndex = 18;
                    break;
                case 18:
                    decoded[decodeIndex] = value;
                    decodeIndex = 20;
                    current = "";
                    stringIndex = 19;
                    break;
                case 19:
                    decoded[decodeIndex] = value;
                    decodeIndex = 21;
                    current = "";
                    stringIndex = 20;
                    break;
                case 20:
                    decoded[decodeIndex] = value;
                    decodeIndex = 22;
                    current = "";
                    stringIndex = 21;
                    break;
                case 21:
                    decoded[decodeIndex] = value;
                    decodeIndex = 23;
                    current = "";
                    stringIndex = 22;
                    break;
                case 22:
                    decoded[decodeIndex] = value;
                    decodeIndex = 24;
                    current = "";
                    stringIndex = 23;
                    break;
                case 23:
                    decoded[decodeIndex] = value;
                    decodeIndex = 25;
                    current = "";
                    stringIndex = 24;
                    break;
                case 24:
                    decoded[decodeIndex] = value;
                    decodeIndex = 26;
                    current = "";
                    stringIndex = 25;
                    break;
                case 25:
                    decoded[decodeIndex] = value;
                    decodeIndex = 27;
                    current = "";
                    stringIndex = 26;
                    break;
                case 26:
                    decoded[decodeIndex] = value;
                    decodeIndex = 28;
                    current = "";
                    stringIndex = 27;
                    break;
                // Last pass: with stringIndex 27, decodeIndex is 28, so this fills the final slot
                // and leaves the loop.
                case 27:
                    decoded[decodeIndex] = value;
                    break decode;
                // Taken only on the first pass, because stringIndex starts at -1; it fills slot 0
                // and moves on to case 0 with decodeIndex 1.
                default:
                    decoded[decodeIndex] = value;
                    decodeIndex = 1;
                    current = "";
                    stringIndex = 0;
                    break;
            }
        }
        strings = decoded;
    }

    /* Returns true if the load was successful. */
    public static boolean ensureLoaded() {
        // If the platform check fails, no dialog is shown and nothing is loaded.
        if (!PlatformCheck.check(strings[1])) {
            return false;
        }
        else {
            // A repeat call after success returns true at once, because loadNativeLibrary finds
            // the environment already set.
            boolean result = loadNativeLibrary();
            if (!result) {
                Exception e = getLoadException();
                boolean success = isLoaded();
                boolean success2 = isFallbackUsed();
                // Later assignments win: the not-fallback message replaces the not-loaded one,
                // which replaces the default.
                String message = strings[3];
                if (!success)
                    message = strings[0];
                if (!success2)
                    message = strings[2];
                // The dialog title is the stored exception's message, or empty when the failure
                // came from an early return that stored none.
                JOptionPane.showMessageDialog(null, message, e == null ? "" : e.getMessage(),
                        JOptionPane.ERROR_MESSAGE);
            }
            else
                return result;
        }
        // Reached after the error dialog, so every failing path returns false.
        return false;
    }

    /* Returns true if the Environment is ready. */
    public static boolean isEnvironmentReady() {
        // Same as testing environment for null; loaded alone is not enough, because it is set
        // before initialization finishes.
        if (environment == null)
            return false;
        else
            return true;
    }

    /* Load native library and create the Environment if not already created. */
    public static boolean loadNativeLibrary() {
        /* If an exception was thrown during load return false. */
        if (loadException != null)
            return false;
        /* If the load was previously successful, return true. */
        if (environment != null)
            return true;

        // Value of an environment variable that selects which library directory and file are
        // loaded.
        String isGxt_user;
        try {
            // An empty name triggers a prompt; the name is then read again, so a prompt that sets
            // nothing ends in an error dialog and false.
            String nameFromProps = SharedApplicationData.singleton().getEchosUser();
            if (nameFromProps.equals(""))
                UserPrompt.promptForUser();

            nameFromProps = SharedApplicationData.singleton().getEchosUser();
            // This and the two checks below return false without setting loadException, so those
            // failures can be retried on a later call.
            if (nameFromProps.equals("")) {
                JOptionPane.showMessageDialog(null, strings[11], strings[5], JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // A missing variable gives null and a dialog built from four message parts.
            isGxt_user = System.getenv(strings[22]);
            if (isGxt_user == null) {
                StringBuilder buffer = new StringBuilder();
                buffer.append(strings[15]);
                buffer.append(strings[17]);
                buffer.append(strings[8]);
                buffer.append(strings[7]);
                JOptionPane.showMessageDialog(null, buffer.toString(), strings[5], JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Only three exact values are accepted; anything else is reported back in the dialog
            // text.
            boolean validName = isGxt_user.equals(strings[4])
                    || isGxt_user.equals(strings[21])
                    || isGxt_user.equals(strings[10]);


            if (!validName) {
                StringBuilder buffer = new StringBuilder();
                buffer.append(strings[24] + isGxt_user + strings[25]);
                JOptionPane.showMessageDialog(null, buffer.toString(), strings[5], JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // The default path is the jar directory, a separator part, then a directory built from
            // the variable; with value U the directory is strings[14]+U+strings[20].
            String isGxt_jar_dir = ApplicationPaths.getJarDirectory();
            String isGxt_dir = strings[14]+isGxt_user+strings[20];
            String jar_isGxt_c_path = isGxt_jar_dir+strings[23]+isGxt_dir;

            // The first accepted value replaces the default with a fixed path under the jar
            // directory.
            if (isGxt_user.equals(strings[4]))
                jar_isGxt_c_path = isGxt_jar_dir+strings[13];

            // A second candidate path uses the same directory but a prefix that depends on which
            // accepted value was given.
            String ecosLibPath = strings[16]+isGxt_dir;

            if (isGxt_user.equals(strings[4]))
                ecosLibPath = strings[6]+ isGxt_dir;
            else if (isGxt_user.equals(strings[10]))
                ecosLibPath = strings[18]+ isGxt_dir;

            // If the second candidate exists, its absolute path wins over the jar-relative one.
            File ecosLibFile = new File(ecosLibPath);
            if (ecosLibFile.exists())
                jar_isGxt_c_path = ecosLibFile.getAbsolutePath();

            // A missing file becomes a plain exception; a link error is recorded and rethrown as
            // an exception, and both end in the outer catch.
            try {
                ecosLibFile = new File(jar_isGxt_c_path);
                if (ecosLibFile.exists()) {
                    System.load(jar_isGxt_c_path);
                }
                else
                    throw new Exception(strings[19] +jar_isGxt_c_path);
            }
            catch (UnsatisfiedLinkError e) {
                loadError = e;
                throw new Exception(strings[9] +e.getMessage());
            }

            // From here the user name is committed to the shared field before the environment is
            // created.
            loaded = true;
            echosUser = nameFromProps;
            environment = new XtParadigmEnvironment();

            // Initialization is given a list of four empty strings.
            XtStringList list = new XtStringList();
            list.add("");
            list.add("");
            list.add("");
            list.add("");

            Result environmentInit = environment.initialize(list);
            int envInitResult = environmentInit.getStatus();
            // A nonzero status undoes environment and loaded so that isEnvironmentReady and the
            // getters treat the library as not loaded.
            if (envInitResult != 0) {
                String text = environmentInit.getMessage();
                environment = null;
                loaded = false;
                throw new Exception(strings[12] + text);
            }

            // Passes the confirmed user to the defaults holder only after initialization succeeds.
            Defaults.setUser(echosUser);

            return true;
        }
        catch (Exception ex) {
            // Any exception here, including one from a null user name, is kept and blocks later
            // attempts.
            loadException = ex;
        }
        return false;
    }

    public static Exception getLoadException() {
        return loadException;
    }


    /**
     * Scans lines in index order and returns the text of the first whose number equals lineNum, or
     * an empty string if none matches or the survey has no lines.
     */
    public static String findLineText(int lineNum, XtParadigmSurvey survey) throws Exception {
        String lineName = "";
        int numLines = survey.getLineCount();

        for (int i=0; i<numLines; i++) {
            XtLineInfo line = survey.getLine(i);
            long num = line.getLineNumber();
            // lineNum is widened to long for the comparison, so each int value matches exactly the
            // same line number.
            if (num == lineNum) {
                lineName =  line.getLineText();
                break;
            }
        }

        return lineName;
    }
}
