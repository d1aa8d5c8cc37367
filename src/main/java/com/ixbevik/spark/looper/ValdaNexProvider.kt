/*
 * Loads the drum pattern catalog from a bundled JSON asset and maps patterns to MIDI file paths
 * under the LiveJam resource folder. Construction starts LiveJam initialization on a background
 * coroutine and parses the catalog on the calling thread. resolveTrack picks the folder by genre
 * and the file by section type.
 */
package com.ixbevik.spark.looper

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbevik.spark.architecture.model.data.song.DrumPatternInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import logging.Logger
import app.gear.LiveJamRepository

class ValdaNexProvider(

  private val context: Context,

  private val gson: Gson,
  private val liveJamRepository: LiveJamRepository,
) {

  private val scope =
    CoroutineScope(Dispatchers.Default)

  /**
   * Appended to liveJamPath with no separator, so that path must already end with one.
   */
  private val patternRootDir: String =
    liveJamRepository.liveJamPath + "midi_pattern/Logic Pro"

  private val rockMainDir: String =
    "$patternRootDir/Rock_Midi_Formalize"

  private val funkMainDir =
    "$patternRootDir/Funk_Midi_Formalize"

  private val bluesMainDir =
    "$patternRootDir/Blues_Midi_Formalize/3ok"

  private val introEndingDir =
    "$patternRootDir/Intro and Endings"

  private val rockIntroDir = "$introEndingDir/rock"

  private val funkIntroDir = "$introEndingDir/funk"

  private val bluesIntroDir = "$introEndingDir/blues"

  private lateinit var drumPatternInfoList: List<DrumPatternInfo>

  init {
    // Failures are only logged at debug level and never reach callers.
    scope.launch {
      liveJamRepository
        .initialize()
        .catch {
          Logger.logFactory.debug("[ValdaNexProvider][init]: ${it.message}")
        }
        .collect {
          Logger.logFactory.info("[ValdaNexProvider] init LiveJam resource")
        }
    }

    loadDrumsInfo()
  }

  private fun loadDrumsInfo() {
    // A missing asset manager or unreadable file is logged and leaves the list unset.
    val assets =
      context.assets ?: return
    val inputStream =
      try {
        assets.open("Looper/drums_info.json")
      } catch (e: Exception) {
        Logger.logFactory.error(e)
        return
      }

    val type = object : TypeToken<List<DrumPatternInfo>>() {}.type
    drumPatternInfoList =
      inputStream.bufferedReader().use { gson.fromJson<List<DrumPatternInfo>>(it, type) }
  }

  fun resolveTrack(
    drumPatternInfo: DrumPatternInfo,
    type: ValdaNexType,
  ): ValdaNexInfo {
    // Exact match: "funk" and "blues" get their own folders; anything else, including "Funk", uses
    // rock.
    val (mainDir, introDir) = 
      when (drumPatternInfo.genre) {
        "funk" ->
          funkMainDir to funkIntroDir
        "blues" ->
          bluesMainDir to bluesIntroDir
        else ->
          rockMainDir to rockIntroDir
      }

    // Intro and ending use fixed bar counts of 1 and 2; main takes bars from the pattern, e.g.
    // genre "funk" with Main gives funkMainDir/<fileName>.mid.
    return when (type) {
      ValdaNexType.Intro ->
        ValdaNexInfo("$introDir/${drumPatternInfo.introName}.mid", 1)
      ValdaNexType.Main ->
        ValdaNexInfo(
          "$mainDir/${drumPatternInfo.fileName}.mid",
          drumPatternInfo.bars,
        )
      ValdaNexType.Ending ->
        ValdaNexInfo("$introDir/${drumPatternInfo.endingName}.mid", 2)
    }
  }

  fun getPatternsByFeel(feelType: String): List<DrumPatternInfo> =
    drumPatternInfoList.filter { it.feel == feelType }.toMutableList().apply { shuffle() }

  /**
   * Throws NoSuchElementException when no name matches; with duplicates, the first in file order
   * wins.
   */
  fun findPatternByDisplayName(name: String): DrumPatternInfo =
    drumPatternInfoList.first { it.displayName == name }
}
