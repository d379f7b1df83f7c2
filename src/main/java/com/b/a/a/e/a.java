package com.b.a.a.e;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.Sink;
import okio.Source;

/**
 * Each operation takes a File. The open, delete, exists, rename and directory methods report
 * failure by exception, while f returns a plain long and declares none.
 */
public interface a {
  /** Default implementation. */
  a a = new b();

  /** Reads from {@code file}. */
  Source a(File file) throws FileNotFoundException;

  /** Writes to {@code file}. */
  Sink b(File file) throws FileNotFoundException;

  /** Writes to {@code file}, appending to its data. */
  Sink c(File file) throws FileNotFoundException;

  /** Deletes {@code file}. */
  void d(File file) throws IOException;

  /** Returns true if {@code file} exists on the file system. */
  boolean e(File file) throws IOException;

  /** Returns the number of bytes stored in {@code file}. */
  long f(File file);

  /** Renames {@code from} to {@code to}. */
  void a(File from, File to) throws IOException;

  /** Deletes the contents of {@code directory}. */
  void g(File directory) throws IOException;
}
