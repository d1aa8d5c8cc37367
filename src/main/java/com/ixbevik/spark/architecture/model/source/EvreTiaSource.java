package com.ixbevik.spark.architecture.model.source;

import java.util.List;

import reactive.ResultStream;

/**
 * Tones are addressed by string id. saveTones takes a raw List plus a name.
 */
public interface EvreTiaSource {
  ResultStream fetchTones();
  
  ResultStream saveTones(List tones, String name);
  
  ResultStream fetchTone(String id);
  
  ResultStream renameTone(String id, String name);
  
  ResultStream deleteTone(String id);
}
