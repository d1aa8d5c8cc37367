package com.ixbevik.spark.architecture.model.source;

import P9.c_2;

import java.io.File;

public interface ToneFileSource {
  jb.a_2 uploadTone(
     String name,
     String genre,
     String description,
     String tags,
     File toneFile,
     File image
  );

  /**
   * Unlike uploadTone, this also takes a language and a continuation argument, and it returns a
   * plain Object.
   */
  Object uploadMetadata(
     String name,
     String genre,
     String description,
     String tags,
     String language,
     File toneFile,
     File image,
     c_2 continuation
  );

  Object uploadAudio(
     String toneId,
     File audioFile,
     String signature,
     File toneFile,
     c_2 continuation
  );
}
