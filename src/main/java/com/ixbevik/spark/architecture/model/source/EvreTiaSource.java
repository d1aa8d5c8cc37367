/*
 * Tone operations returning Flows: list all, save a named list, and fetch, rename or delete one by
 * id.
 */
package com.ixbevik.spark.architecture.model.source;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface EvreTiaSource {
  Flow fetchTones();
  
  Flow saveTones(List tones, String name);
  
  Flow fetchTone(String id);
  
  Flow renameTone(String id, String name);
  
  Flow deleteTone(String id);
}
