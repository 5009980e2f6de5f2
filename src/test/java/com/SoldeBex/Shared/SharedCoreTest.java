/*
 * Checks that ExceptionMonitor writes each added exception's message as a line of its log file,
 * and that SharedApplicationData saves its parameters and makes its statics folder under the
 * user.home directory.
 */
package com.SoldeBex.Shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.SoldeBex.Data.ParameterTree;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SharedCoreTest {

    @TempDir
    Path dir;

    @Test
    void redirectedExceptionsAreAppendedToTheLogFile() throws Exception {
        Path log = dir.resolve("errors.log");
        // After this call, each add appends the exception's message as one line of that file.
        ExceptionMonitor.instance().setPath(log.toString());
        ExceptionMonitor.add(new Exception("first"));
        ExceptionMonitor.add(new IllegalStateException("second"));
        assertEquals(java.util.List.of("first", "second"), Files.readAllLines(log));
    }

    @Test
    void settingsAreSavedInTheHomeDirectory() throws Exception {
        String home = System.getProperty("user.home");
        // user.home is redirected to the temporary folder so that saved settings land there. It is
        // a JVM-wide property, hence the restore in finally.
        System.setProperty("user.home", dir.toString());
        try {
            SharedApplicationData data = SharedApplicationData.singleton();
            data.getParameterTree().int_put("autosave", 120);
            data.saveParameterTree();
            ParameterTree saved = new ParameterTree();
            // Reading the saved file back into a fresh ParameterTree proves that the value reached
            // disk.
            saved.read(data.homeDirectory() + File.separator + "parameters.properties");
            assertEquals(120, saved.int_get("autosave", 0));

            // The statics path lies under the home directory, ends with a separator and already
            // exists as a folder.
            String statics = SharedApplicationData.staticsProjectPath();
            assertTrue(statics.startsWith(data.homeDirectory()) && statics.endsWith(File.separator));
            assertTrue(new File(statics).isDirectory());
        } finally {
            System.setProperty("user.home", home);
        }
    }
}
