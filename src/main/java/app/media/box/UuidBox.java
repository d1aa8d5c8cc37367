package app.media.box;

import com.googlecode.mp4parser.boxes.piff.a_2;
import java.nio.ByteBuffer;
import java.util.UUID;

public class UuidBox extends a_2 {
  public static UUID zeroUuid = UUID.fromString("00000000-0000-0000-0000-000000000000");
  ByteBuffer buffer;

  // Registers this class for the all-zero UUID.
  static {
    // Keeps the caller's buffer reference, so b returns that same object with its position shared.
    a.put(zeroUuid, UuidBox.class);

  }
  @Override
  public ByteBuffer b() {
    return buffer;
  }

  @Override
  public void c(ByteBuffer buffer) {
    this.buffer = buffer;
  }
}
