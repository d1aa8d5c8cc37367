/*
 * Three list getters; effects and amps share the JheGearDto element type, while timelines use
 * JheTimelineDto.
 */
package com.ixbevik.spark.architecture.model.source;

import com.ixbevik.spark.architecture.model.dto.song.JheGearDto;
import com.ixbevik.spark.architecture.model.dto.song.JheTimelineDto;

import java.util.List;

/**
 * The artist pack's amps, effects and timelines.
 */
public interface LibrarySource {
  List<JheGearDto> getEffectStories();

  List<JheTimelineDto> getTimelineStories();

  List<JheGearDto> getAmpsStories();
}
