package com.b.a.a.e;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.Sink;
import okio.Source;

/**
 * Each operation takes a File. The open, delete, exists, rename and directory methods report
 * failure by exception, while size returns a plain long and declares none.
 */
public interface FileSystem {
  /** Default implementation. */
  FileSystem SYSTEM = new SystemFileSystem();

  /** Reads from {@code file}. */
  Source source(File file) throws FileNotFoundException;

  /** Writes to {@code file}. */
  Sink sink(File file) throws FileNotFoundException;

  /** Writes to {@code file}, appending to its data. */
  Sink appendingSink(File file) throws FileNotFoundException;

  /** Deletes {@code file}. */
  void delete(File file) throws IOException;

  /** Returns true if {@code file} exists on the file system. */
  boolean exists(File file) throws IOException;

  /** Returns the number of bytes stored in {@code file}. */
  long size(File file);

  /** Renames {@code from} to {@code to}. */
  void rename(File from, File to) throws IOException;

  /** Deletes the contents of {@code directory}. */
  void deleteContents(File directory) throws IOException;
}
