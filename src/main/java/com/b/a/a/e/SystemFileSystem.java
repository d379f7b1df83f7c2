/*
 * Implements FileSystem on java.io.File, with streams handed to okio and File's boolean failures
 * turned into IOExceptions. rename and deleteContents are built on delete, so they share its rule
 * that a missing file is not an error.
 */
package com.b.a.a.e;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.Okio;
import okio.Sink;
import okio.Source;

/** The default {@link FileSystem}: works on the local file system through okio. */
final class SystemFileSystem implements FileSystem {

  @Override public Source source(File file) throws FileNotFoundException {
    return Okio.source(file);
  }

  @Override public Sink sink(File file) throws FileNotFoundException {
    return Okio.sink(file);
  }

  @Override public Sink appendingSink(File file) throws FileNotFoundException {
    return Okio.appendingSink(file);
  }

  @Override public void delete(File file) throws IOException {
    // A file that is already gone counts as deleted.
    if (!file.delete() && file.exists()) {
      throw new IOException("failed to delete " + file);
    }
  }

  @Override public boolean exists(File file) throws IOException {
    return file.exists();
  }

  @Override public long size(File file) {
    return file.length();
  }

  @Override public void rename(File from, File to) throws IOException {
    // Deleting the target first lets the rename replace an existing file, and a missing target
    // passes because delete allows it.
    delete(to);
    if (!from.renameTo(to)) {
      throw new IOException("failed to rename " + from + " to " + to);
    }
  }

  @Override public void deleteContents(File directory) throws IOException {
    // listFiles gives null when the path is not a directory or cannot be read, and that case is
    // reported rather than treated as empty.
    File[] files = directory.listFiles();
    if (files == null) {
      throw new IOException("not a readable directory: " + directory);
    }
    for (File file : files) {
      if (file.isDirectory()) {
        // Subdirectories are emptied first because File.delete removes only empty directories.
        deleteContents(file);
      }
      delete(file);
    }
  }
}
