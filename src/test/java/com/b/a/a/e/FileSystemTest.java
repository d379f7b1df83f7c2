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

    final a fs = a.a;

    void write(File file, String text, boolean append) throws IOException {
        try (BufferedSink sink = Okio.buffer(append ? fs.c(file) : fs.b(file))) {
            sink.writeUtf8(text);
        }
    }

    String read(File file) throws IOException {
        try (BufferedSource source = Okio.buffer(fs.a(file))) {
            return source.readUtf8();
        }
    }

    @Test
    public void writesAppendsReadsRenamesAndDeletes() throws IOException {
        File from = new File(tmp.getRoot(), "from");
        File to = new File(tmp.getRoot(), "to");
        write(from, "ab", false);
        write(from, "cd", true);
        assertEquals(4, fs.f(from));
        write(to, "old", false);
        fs.a(from, to);
        assertFalse(fs.e(from));
        assertEquals("abcd", read(to));
        write(to, "x", false);
        assertEquals("x", read(to));
        fs.d(to);
        fs.d(to);
        assertFalse(fs.e(to));
        assertEquals(0, fs.f(to));
    }

    @Test
    public void deleteContentsEmptiesNestedFoldersAndKeepsTheFolder() throws IOException {
        File sub = tmp.newFolder("dir", "sub");
        write(new File(sub, "f"), "1", false);
        write(new File(tmp.getRoot(), "dir/g"), "2", false);
        fs.g(new File(tmp.getRoot(), "dir"));
        assertTrue(fs.e(new File(tmp.getRoot(), "dir")));
        assertArrayEquals(new String[0], new File(tmp.getRoot(), "dir").list());
    }

    @Test(expected = IOException.class)
    public void deleteContentsOfAMissingFolderFails() throws IOException {
        fs.g(new File(tmp.getRoot(), "missing"));
    }
}
