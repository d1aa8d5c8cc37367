package app.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class TrackMuxer {
    /**
     * -1 means no video track has given a max input size yet; mux replaces it with a default
     * before any buffer is allocated.
     */
    private int maxInputSize = -1;
    private int videoTrack = -1;
    private int audioTrack = -1;

    /**
     * Analisa audio track on recorded file
     * Audio file input
     * @throws java.io.IOException
     */
    private MediaExtractor openAudioTrack(String audioFile, MediaMuxer muxer) throws IOException{
        MediaExtractor audioExtractor = new MediaExtractor();
        audioExtractor.setDataSource(audioFile);

        int trackCount = audioExtractor.getTrackCount();
        //analise to find audio track format
        for(int i = 0; i<trackCount; i++){
            MediaFormat format = audioExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            // Every audio track is selected and added; audioTrack keeps the muxer index of the
            // last one.
            if(mime.startsWith("audio/")){
                audioExtractor.selectTrack(i);
                audioTrack = muxer.addTrack(format);
            }
        }

        return audioExtractor;
    }

    /**
     * Analisa video track on recorded file
     * Stores the largest input size of the video track
     * @throws java.io.IOException
     */
    private MediaExtractor openVideoTrack(String videoFile, MediaMuxer muxer) throws IOException{
        MediaExtractor videoExtractor = new MediaExtractor();
        videoExtractor.setDataSource(videoFile);

        int trackCount = videoExtractor.getTrackCount();
        //analise to find video track format
        for(int i = 0; i<trackCount; i++){
            MediaFormat format = videoExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if(mime.startsWith("video/")){
                videoTrack = muxer.addTrack(format);
                videoExtractor.selectTrack(i);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    int newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                    // Keeps the largest value over all video tracks so the one buffer in
                    // copySamples fits any of their samples.
                    maxInputSize = Math.max(newSize, maxInputSize);
                }
            }
        }

        return videoExtractor;
    }

    /**
     * Reads rotation meta on video file
     *
     * @param videoPath
     *            Video file path
     * @return Rotation angle, or -1 if none
     */
    private int readRotation(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);

            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (rotation != null) {
                int r = Integer.parseInt(rotation);
                // Negative values are treated like missing metadata.
                if (r >= 0) {
                    return r;
                }

            }
            // rotation meta not found or negative
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.w("TrackMuxer", "Failed to release metadata retriever", e);
            }
        }
    }

    /**
     * Copy samples from extractors to muxer
     * @param muxer muxer to write into
     * @param extractor extractor to read from
     * @param trackIndex muxer track the samples are written to
     */
    private void copySamples(MediaMuxer muxer, MediaExtractor extractor, int trackIndex){
        ByteBuffer inputBuffer = ByteBuffer.allocate(maxInputSize);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        boolean eos = false;
        while (!eos) {
            bufferInfo.offset = 0;
            // Each read fills the buffer from offset 0, replacing the last sample; a negative size
            // marks the end of the track.
            bufferInfo.size = extractor.readSampleData(inputBuffer, bufferInfo.offset);
            if (bufferInfo.size < 0) {
                Log.d("AudioExtractorDecoder", "Saw input EOS.");
                eos = true;
                bufferInfo.size = 0;
            } else {
                bufferInfo.presentationTimeUs = extractor.getSampleTime();
                bufferInfo.flags = extractor.getSampleFlags();

                muxer.writeSampleData(trackIndex, inputBuffer, bufferInfo);
                // Advance only after writing, since the next read overwrites the buffer.
                extractor.advance();
            }
        }
    }

    /**
     * Mux video and audio tracks.
     * @throws java.io.IOException
     */
    public void mux(String videoFile, String audioFile, String outputFile){
        MediaMuxer muxer = null;
        MediaExtractor audioExtractor = null;
        MediaExtractor videoExtractor = null;
        try{
            //init muxer
            muxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            //open audio track
            audioExtractor = openAudioTrack(audioFile, muxer);
            videoExtractor = openVideoTrack(videoFile, muxer);

            // No video track gave a max input size, so the shared sample buffer falls back to 1024
            // * 1024 = 1048576 bytes.
            if(maxInputSize<0){
                maxInputSize = 1024 * 1024;
            }
            int rotation = readRotation(videoFile);
            if(rotation!=-1){
                muxer.setOrientationHint(rotation);
            }
            // All tracks and the orientation hint must be set before start; the muxer rejects them
            // afterwards.
            muxer.start();
            // All video samples are written before any audio samples.
            copySamples(muxer, videoExtractor, videoTrack);
            copySamples(muxer, audioExtractor, audioTrack);

            //end muxing
            muxer.stop();
        }catch(Throwable e){
            // Rethrown as is, checked exceptions included, even though mux declares none.
            throw sneakyThrow(e);
        }finally{
            if(videoExtractor!=null){
                videoExtractor.release();
            }
            if(audioExtractor!=null){
                audioExtractor.release();
            }
            if(muxer!=null){
                muxer.release();
            }
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
