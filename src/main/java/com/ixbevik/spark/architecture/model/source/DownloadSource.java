package com.ixbevik.spark.architecture.model.source;

import async.Completion;

import java.io.File;

import kotlinx.coroutines.flow.Flow;

/**
 * The two download calls take a Completion and return a plain Object, while downloadAsset returns
 * a Flow instead.
 */
public interface DownloadSource {
  Object downloadFile(String first, File firstFile, String second, File secondFile, Completion completion);

  Object downloadPackage(String first, String second, String third, String fourth, String fifth, File firstFile, File secondFile, Completion completion);

  Flow downloadAsset(String first, String second, String third, String fourth, File firstFile, File secondFile);
}
