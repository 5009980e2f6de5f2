/*
 * Checks that a ParameterTree saved to a file reads back with every value type and nested
 * sub-tree, that the typed getters fall back to defaults, and that an empty ParameterNode saved to
 * disk loads in its initial state. Sub-trees come from ParameterTree_get by name and are saved
 * with their parent, so values are read back through the same chain of names.
 */
package com.SoldeBex.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.BrasaLin.EntryFilter;
import com.BrasaLin.ParameterNode;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParameterTreeTest {

    @TempDir
    Path dir;

    @Test
    void savedTreeReadsBackEveryValueTypeAndSubTree() throws Exception {
        ParameterTree tree = new ParameterTree();
        // A value with spaces, an equals sign and a non-ASCII letter must come back unchanged.
        tree.string_put("name", "line 7 = ü");
        tree.int_put("count", -42);
        tree.bool_put("enabled", true);
        tree.double_put("velocity", 1850.25);
        // The empty key holds a value on the sub-tree itself, and the last assertion shows that
        // the sub-tree does not also appear as a string of its parent.
        tree.ParameterTree_get("sort").string_put("", "key");
        tree.ParameterTree_get("sort").ParameterTree_get("inner").int_put("depth", 3);
        String path = dir.resolve("tree.properties").toString();
        tree.save(path);

        ParameterTree read = new ParameterTree();
        read.read(path);
        assertEquals("line 7 = ü", read.string_get("name"));
        assertEquals(-42, read.int_get("count"));
        assertTrue(read.bool_get("enabled", false));
        // The double is read back as text and parsed, which shows its text keeps the full value
        // 1850.25.
        assertEquals(1850.25, Double.parseDouble(read.string_get("velocity")));
        assertEquals("key", read.ParameterTree_get("sort").string_get(""));
        assertEquals(3, read.ParameterTree_get("sort").ParameterTree_get("inner").int_get("depth", 0));
        assertFalse(read.string_exists("sort"));
    }

    @Test
    void defaultsStandForMissingOrMistypedValues() {
        ParameterTree tree = new ParameterTree();
        tree.string_put("text", "abc");
        // Text that is not an integer gives the default, just as a missing key does.
        assertEquals(300, tree.int_get("text", 300));
        assertEquals(300, tree.int_get("missing", 300));
        assertTrue(tree.bool_get("missing", true));
        assertEquals("def", tree.string_get("missing", "def"));
        // Without a default, a missing key reads as null.
        assertNull(tree.string_get("missing"));
        assertFalse(tree.string_exists("missing"));
    }

    @Test
    void taskNodeSavedEmptyLoadsAsUnstarted() throws Exception {
        String path = dir.resolve("node").toString();
        ParameterNode.save(path, new ParameterNode());
        ParameterNode node = ParameterNode.load(path);
        // An empty node loads as Working, with a start date of time 0 and no exception.
        assertEquals(EntryFilter.Working, node.getState());
        assertEquals(0, node.getStartDate().getTime());
        assertNull(node.getException());
    }
}
