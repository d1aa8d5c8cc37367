package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class EmptyMessage extends GeneratedMessageLite<EmptyMessage, EmptyMessage.EmptyMessageBuilder> implements MessageLiteOrBuilder {
   private static final EmptyMessage DEFAULT_INSTANCE;
   private static volatile Parser<EmptyMessage> PARSER;

   static {
      GeneratedMessageLite.registerDefaultInstance(EmptyMessage.class, DEFAULT_INSTANCE = new EmptyMessage());
   }

   private EmptyMessage() {
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object firstArg, Object
         secondArg) {
      switch (method) {

         case BUILD_MESSAGE_INFO: {
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
         }
         case NEW_MUTABLE_INSTANCE: {
            return new EmptyMessage();
         }
         case NEW_BUILDER: {
            return new EmptyMessageBuilder();
         }
         case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
         }
         case GET_PARSER: {
            Parser<EmptyMessage> parser = PARSER;
            if (parser == null) {
               synchronized (EmptyMessage.class) {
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

   public static EmptyMessageBuilder newBuilder() {
      return (EmptyMessageBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static final class EmptyMessageBuilder extends GeneratedMessageLite.Builder<EmptyMessage, EmptyMessageBuilder> implements MessageLiteOrBuilder {
      private EmptyMessageBuilder() {
         super(DEFAULT_INSTANCE);
      }
   }
}
