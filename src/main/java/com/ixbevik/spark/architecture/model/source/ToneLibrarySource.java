package com.ixbevik.spark.architecture.model.source;

import java.util.List;

public interface ToneLibrarySource {
  jb.a_2 observeLibrary();

  jb.a_2 observeTone(String folderId);

  /**
   * dordaZoList is a raw List, so the interface does not check its element type.
   */
  jb.a_2 saveToneList(List dordaZoList, String tone);

  jb.a_2 renameTone(String toneId, String newName);

  jb.a_2 deleteTone(String toneId);
}
