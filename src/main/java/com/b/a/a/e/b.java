package com.b.a.a.e;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.Okio;
import okio.Sink;
import okio.Source;

/** The default {@link a}: works on the local file system through okio. */
final class b implements a {

  @Override public Source a(File file) throws FileNotFoundException {
    return Okio.source(file);
  }

  @Override public Sink b(File file) throws FileNotFoundException {
    return Okio.sink(file);
  }

  @Override public Sink c(File file) throws FileNotFoundException {
    return Okio.appendingSink(file);
  }

  @Override public void d(File file) throws IOException {
    // A file that is already gone counts as deleted.
    if (!file.delete() && file.exists()) {
      throw new IOException("failed to delete " + file);
    }
  }

  @Override public boolean e(File file) throws IOException {
    return file.exists();
  }

  @Override public long f(File file) {
    return file.length();
  }

  @Override public void a(File from, File to) throws IOException {
    d(to);
    if (!from.renameTo(to)) {
      throw new IOException("failed to rename " + from + " to " + to);
    }
  }

  @Override public void g(File directory) throws IOException {
    File[] files = directory.listFiles();
    if (files == null) {
      throw new IOException("not a readable directory: " + directory);
    }
    for (File file : files) {
      if (file.isDirectory()) {
        g(file);
      }
      d(file);
    }
  }
}
