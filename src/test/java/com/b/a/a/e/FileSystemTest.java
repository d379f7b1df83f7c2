/*
 * Exercises FileSystem.SYSTEM on real files in a JUnit temporary folder, writing and reading
 * through Okio buffers. The helpers close each buffer in try-with-resources, which flushes the
 * bytes to disk before the next check runs.
 */
package com.b.a.a.e;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSystemTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    final FileSystem fs = FileSystem.SYSTEM;

    void write(File file, String text, boolean append) throws IOException {
        try (BufferedSink sink = Okio.buffer(append ? fs.appendingSink(file) : fs.sink(file))) {
            sink.writeUtf8(text);
        }
    }

    String read(File file) throws IOException {
        try (BufferedSource source = Okio.buffer(fs.source(file))) {
            return source.readUtf8();
        }
    }

    @Test
    public void writesAppendsReadsRenamesAndDeletes() throws IOException {
        File from = new File(tmp.getRoot(), "from");
        File to = new File(tmp.getRoot(), "to");
        write(from, "ab", false);
        write(from, "cd", true);
        assertEquals(4, fs.size(from));
        write(to, "old", false);
        // Rename must replace the existing target, so "old" is lost and only the moved "abcd"
        // remains.
        fs.rename(from, to);
        assertFalse(fs.exists(from));
        assertEquals("abcd", read(to));
        // sink() truncates: writing x over abcd leaves just x.
        write(to, "x", false);
        assertEquals("x", read(to));
        fs.delete(to);
        // A second delete of a file that no longer exists must not throw.
        fs.delete(to);
        assertFalse(fs.exists(to));
        // A missing file reports size 0 rather than failing.
        assertEquals(0, fs.size(to));
    }

    @Test
    public void deleteContentsEmptiesNestedFoldersAndKeepsTheFolder() throws IOException {
        File sub = tmp.newFolder("dir", "sub");
        write(new File(sub, "f"), "1", false);
        // A file beside sub, so both nested and top-level contents have to go.
        write(new File(tmp.getRoot(), "dir/g"), "2", false);
        fs.deleteContents(new File(tmp.getRoot(), "dir"));
        assertTrue(fs.exists(new File(tmp.getRoot(), "dir")));
        assertArrayEquals(new String[0], new File(tmp.getRoot(), "dir").list());
    }

    @Test(expected = IOException.class)
    public void deleteContentsOfAMissingFolderFails() throws IOException {
        // A folder that does not exist must raise IOException instead of being ignored.
        fs.deleteContents(new File(tmp.getRoot(), "missing"));
    }
}
