package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class RangeRequest extends GeneratedMessageLite<RangeRequest, RangeRequest.RangeRequestBuilder> implements MessageLiteOrBuilder {
   public static final int COUNT_FIELD_NUMBER = 2;

   private static final RangeRequest DEFAULT_INSTANCE;
   private static volatile Parser<RangeRequest> PARSER;
   public static final int START_INDEX_FIELD_NUMBER = 1;
   private int count_;
   private int startIndex_;

   static {
      GeneratedMessageLite.registerDefaultInstance(RangeRequest.class, DEFAULT_INSTANCE = new RangeRequest());
   }

   private RangeRequest() {
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object firstArg, Object
         secondArg) {
      switch (method) {

         case BUILD_MESSAGE_INFO: {
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002" +
                  "\u0000" +
                  "\u0000" +
                  "\u0000\u0001\u000b\u0002\u000b", new Object[]{"startIndex_", "count_"});
         }
         case NEW_MUTABLE_INSTANCE: {
            return new RangeRequest();
         }
         case NEW_BUILDER: {
            return new RangeRequest.RangeRequestBuilder();
         }
         case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
         }
         case GET_PARSER: {
            Parser<RangeRequest> parser = PARSER;
            if (parser == null) {
               synchronized (RangeRequest.class) {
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

   public static RangeRequest.RangeRequestBuilder newBuilder() {
      return (RangeRequest.RangeRequestBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   private void setCount(int value) {
      this.count_ = value;
   }

   private void setStartIndex(int value) {
      this.startIndex_ = value;
   }

   public static final class RangeRequestBuilder extends GeneratedMessageLite.Builder<RangeRequest,
         RangeRequest.RangeRequestBuilder> implements MessageLiteOrBuilder {
      private RangeRequestBuilder() {
         super(DEFAULT_INSTANCE);
      }

      public RangeRequest.RangeRequestBuilder setCount(int value) {
         copyOnWrite();
         this.instance.setCount(value);
         return this;
      }

      public RangeRequest.RangeRequestBuilder setStartIndex(int value) {
         copyOnWrite();
         this.instance.setStartIndex(value);
         return this;
      }
   }
}
