/*
 * Holds a project of song structures whose MIDI files sit in a directory, with one shared instance
 * rooted at "midi" under the temp directory. Each import resets the index, wipes and refills that
 * directory, then loadMeta reads meta.json to set bpm, uuid and songs. A single currentIndex is
 * shared by the iterators and the current-song getters. Listeners get onSettingsChanged when the
 * cyclic iterator or resetIndex changes that index. saveMeta writes the song list back to
 * meta.json.
 */
package com.ixbevik.spark.aijam

import android.content.Context
import com.ixbevik.spark.aijam.SongJsonParser
import com.ixbevik.aijam.SongStructure
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.utilities.copyRecursively
import com.ixbevik.spark.utilities.extractZip
import com.ixbevik.spark.utilities.getTmpDir
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.zip.ZipInputStream

open class MidiProject(open val midiRoot: File){
    companion object{
        @Volatile
        private var instance : MidiProject?=null

        fun getInstance(context: Context? = null):MidiProject{
            return instance?: synchronized(this) {
                instance ?: MidiProject(File(requireNotNull(context).getTmpDir(),"midi")).also { instance=it }
            }
        }
    }
    var name:String?=null
    private val listeners:MutableList<AiJamListener> = mutableListOf()
    /**
     * Stays null until a meta.json is loaded. Until then, calls that use songs!! throw.
     */
    protected var songs:List<SongStructure>?=null
    /**
     * The same position is shared by both iterators and by getCurrentSong, getCurrentSongFile and
     * getCurrentSongDirectory.
     */
    protected var currentIndex=0
    var bpm:Int=120
        protected set

    init {
        if (!(midiRoot.exists() && midiRoot.isDirectory)){
            midiRoot.mkdirs()
        }
    }


    // Wraps around at both ends and notifies listeners whenever the current index changes
    val cyclicIterator:ListIterator<SongStructure> = object : ListIterator<SongStructure>{
        // This always returns true, so a loop over this iterator never ends by itself.
        override fun hasNext(): Boolean {
            return true

        }

        override fun next(): SongStructure {
            // This returns the song at the current index and then advances. With 3 songs at index
            // 2, it returns songs[2], sets the index to 0 and notifies listeners. With one song
            // the index stays 0 and nobody is notified.
            val r = songs!![currentIndex]
            val prevIndex = currentIndex
            currentIndex++
            if ((songs!= null) && (currentIndex==(songs!!.size))){
                currentIndex=0
            }
            if (prevIndex!=currentIndex){
                listeners.forEach { listener ->
                    listener.onSettingsChanged(this@MidiProject)
                }
            }
            return r
        }

        override fun hasPrevious(): Boolean {
            return true
        }

        override fun nextIndex(): Int {
            // Gives the index after a wrapping step: index 2 of 3 gives 0. With songs null, index
            // 0 gives 0.
            return if (currentIndex==(if(songs!=null){songs!!.size-1}else{0})){0} else {currentIndex + 1}
        }

        override fun previous(): SongStructure {
            // This returns the current song and then steps back. At index 0 of 3, it returns
            // songs[0] and sets the index to 2.
            val r = songs!![currentIndex]
            val prevIndex = currentIndex
            currentIndex--
            if (currentIndex<0){
                currentIndex=(if(songs!=null){songs!!.size-1}else{0})
            }
            if (prevIndex!=currentIndex){
                listeners.forEach { listener ->
                    listener.onSettingsChanged(this@MidiProject)
                }
            }
            return r
        }

        override fun previousIndex(): Int {
            // At index 0 with 3 songs this gives 2. With songs null it gives 0.
            return (if(currentIndex==0){songs?.size ?: return 0} else{currentIndex})-1
        }

    }

    private val forwardIterator:ListIterator<SongStructure> = object : ListIterator<SongStructure>{
        override fun hasNext(): Boolean {
            // With songs null, the index is compared with itself, so this returns false.
            return currentIndex<(songs?.size ?: currentIndex)
        }

        override fun next(): SongStructure {
            // The index moves first, so this returns the song at the old index.
            currentIndex++
            return songs!![currentIndex - 1]
        }

        override fun hasPrevious(): Boolean {
            return (currentIndex>0)
        }

        override fun nextIndex(): Int {
            return currentIndex+1

        }

        override fun previous(): SongStructure {
            currentIndex--
            return songs!![currentIndex + 1]
        }

        override fun previousIndex(): Int {
            return currentIndex-1
        }

    }

    val uuid: String
        get() = metaUuid
    private var metaUuid:String=""
        set(value) { field=value}

    /**
     * The bpm comes from the first song, or is 120 when there is none. The data goes to a temp
     * file, which replaces meta.json only if midiRoot already holds one.
     */
    open fun saveMeta(){
        val metaObject = JSONObject().apply {
            put("bpm", songs?.get(0)?.bpm ?: 120)
            put("uuid", metaUuid)
            put("files", JSONArray().apply {
                songs!!.forEach { song->
                    put(song.toJSONObject())
                }
            })
        }

        val newFile = File(MainActivity.instance.getTmpDir(),"newMeta.json").apply{
            createNewFile()
            writeText(metaObject.toString())
        }
        midiRoot.listFiles()?.find { it.name == "meta.json" }?.let { oldFile->
            if (oldFile.exists() && !oldFile.isDirectory) {
                oldFile.delete()
            }
            newFile.renameTo(oldFile)
        }
    }

    fun addListener(listener:AiJamListener):Boolean{
        // A listener already in the list is not added twice, and the call still returns true.
        if(listeners.contains(listener)){
            return true
        }else{
            return listeners.add(listener)
        }
    }

    fun getCurrentSongFile(): File {
        // With songs null the child name is null, and File(File, String) throws
        // NullPointerException.
        return File(midiRoot, songs?.get(currentIndex)?.let { SongJsonParser.bassMidiFileName(it) })
    }

    fun ensureDirectory() {
        // Everything under midiRoot is deleted, so each import discards the previous project.
        midiRoot.deleteRecursively()
        midiRoot.mkdirs()
    }

    fun getCurrentSong():SongStructure?{
        return songs?.get(currentIndex)
    }

    fun getCurrentSongDirectory():File{
        return File(midiRoot, songs?.get(currentIndex)?.let { SongJsonParser.midiFileName(it) })

    }

    fun importFolder(directory: File){
        // A missing folder returns before the index or the directory is touched.
        if (!directory.exists()){
            return
        }
        resetIndex()
        ensureDirectory()
        directory.copyRecursively(midiRoot)
        loadMeta(midiRoot,false)
    }

    fun importZip(zip:ZipInputStream){
        resetIndex()
        ensureDirectory()
        zip.extractZip(midiRoot)
        loadMeta(midiRoot,false)
    }

    /**
     * MIDI files come from the zip, while meta.json is read from metaDirectory and copied into
     * midiRoot.
     */
    fun importZipWithMeta(zip: ZipInputStream,metaDirectory: File){
        resetIndex()
        ensureDirectory()
        zip.extractZip(midiRoot)
        if (!metaDirectory.exists()) {
            // Only songs is cleared here. bpm and uuid keep their earlier values.
            songs = null
            return
        }
        loadMeta(metaDirectory,true)
    }

    private fun loadMeta(newFolder:File,projectCopy:Boolean){
        // Without a meta.json, songs becomes null and bpm and uuid stay as they were. A missing
        // "bpm" key keeps the current bpm.
        val json = newFolder.listFiles()?.find { it.name == "meta.json" }?.let {
            val jsonText = it.readText()
            val jsonObject = JSONObject(jsonText)
            bpm = jsonObject.optInt("bpm", bpm)
            metaUuid = jsonObject.optString("uuid","")
            if (projectCopy) {
                val targetFile = File("$midiRoot/meta.json")
                it.copyTo(targetFile, overwrite = true)
            }
            SongJsonParser.parseSongs(jsonObject,bpm)
        }
        songs = json
    }
    fun removeListener(listener:AiJamListener):Boolean{
        return listeners.remove(listener)

    }

    fun replaceSongFile(newBass:File){
        // Any existing file for the current song is removed first, so newBass can be renamed into
        // its place.
        val file = getCurrentSongFile().apply {
            if (exists()){
                delete()
            }
        }
        newBass.renameTo(file)
    }

    fun replaceCurrentSong(songStructure: SongStructure) {
        // This has no effect when songs is null. Otherwise it builds a new list with only the
        // current slot changed.
        songs = songs?.toMutableList()?.apply {
            this[currentIndex]=songStructure
        }?.toList()
    }

    open fun reload() {
        loadMeta(midiRoot,false)
    }

    fun resetIndex() {
        // Listeners are notified only when the index actually changes.
        if (currentIndex!=0){
            currentIndex = 0
            listeners.forEach {
                it.onSettingsChanged(this)
            }
        }

    }
}
