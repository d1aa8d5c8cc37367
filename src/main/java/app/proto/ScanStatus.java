package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ScanStatus extends GeneratedMessageLite<ScanStatus, ScanStatus.ScanStatusBuilder> implements MessageLiteOrBuilder {
   private static final ScanStatus DEFAULT_INSTANCE;
   private static volatile Parser<ScanStatus> PARSER;
   public static final int RESULT_COUNT_FIELD_NUMBER = 2;
   public static final int SCAN_FINISHED_FIELD_NUMBER = 1;
   private int resultCount_;
   private boolean scanFinished_;

   static {
      GeneratedMessageLite.registerDefaultInstance(ScanStatus.class, DEFAULT_INSTANCE = new ScanStatus());
   }

   private ScanStatus() {
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object firstArg, Object
         secondArg) {
      switch (method) {

         case BUILD_MESSAGE_INFO: {
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002" +
                  "\u0000" +
                  "\u0000" +
                  "\u0000\u0001\u0007\u0002\u000b", new Object[]{"scanFinished_", "resultCount_"});
         }
         case NEW_MUTABLE_INSTANCE: {
            return new ScanStatus();
         }
         case NEW_BUILDER: {
            return new ScanStatusBuilder();
         }
         case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
         }
         case GET_PARSER: {
            Parser<ScanStatus> parser = PARSER;
            if (parser == null) {
               synchronized (ScanStatus.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }
            return parser;
         }
         case GET_MEMOIZED_IS_INITIALIZED: {
            return (byte)1;
         }
         case SET_MEMOIZED_IS_INITIALIZED: {
            return null;
         }
         default: {
            throw new UnsupportedOperationException();
         }
      }
   }

   public static ScanStatus getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public int getResultCount() {
      return this.resultCount_;
   }

   public boolean isScanFinished() {
      return this.scanFinished_;
   }

   public static final class ScanStatusBuilder extends GeneratedMessageLite.Builder<ScanStatus, ScanStatusBuilder>
         implements MessageLiteOrBuilder {
      private ScanStatusBuilder() {
         super(DEFAULT_INSTANCE);
      }
   }
}
