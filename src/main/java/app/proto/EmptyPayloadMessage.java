package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class EmptyPayloadMessage extends GeneratedMessageLite<EmptyPayloadMessage, EmptyPayloadMessage.EmptyPayloadMessageBuilder> implements MessageLiteOrBuilder {
   private static final EmptyPayloadMessage DEFAULT_INSTANCE;
   private static volatile Parser<EmptyPayloadMessage> PARSER;

   static {
      GeneratedMessageLite.registerDefaultInstance(EmptyPayloadMessage.class, DEFAULT_INSTANCE = new EmptyPayloadMessage());
   }

   private EmptyPayloadMessage() {
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object firstArg, Object
         secondArg) {
      switch (method) {

         case BUILD_MESSAGE_INFO: {
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
         }
         case NEW_MUTABLE_INSTANCE: {
            return new EmptyPayloadMessage();
         }
         case NEW_BUILDER: {
            return new EmptyPayloadMessageBuilder();
         }
         case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
         }
         case GET_PARSER: {
            Parser<EmptyPayloadMessage> parser = PARSER;
            if (parser == null) {
               synchronized (EmptyPayloadMessage.class) {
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

   public static EmptyPayloadMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static final class EmptyPayloadMessageBuilder extends GeneratedMessageLite.Builder<EmptyPayloadMessage,
         EmptyPayloadMessageBuilder> implements MessageLiteOrBuilder {
      private EmptyPayloadMessageBuilder() {
         super(DEFAULT_INSTANCE);
      }
   }
}
