package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class EntryListMessage extends GeneratedMessageLite<EntryListMessage, EntryListMessage.EntryListMessageBuilder> implements MessageLiteOrBuilder {
   public static final int ENTRIES_FIELD_NUMBER = 1;

   private static final EntryListMessage DEFAULT_INSTANCE;
   private static volatile Parser<EntryListMessage> PARSER;
   private Internal.ProtobufList<WiFiScanResult> entries_;

   static {
      GeneratedMessageLite.registerDefaultInstance(EntryListMessage.class, DEFAULT_INSTANCE = new EntryListMessage());
   }

   private EntryListMessage() {
      this.entries_ = GeneratedMessageLite.emptyProtobufList();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object firstArg, Object
         secondArg) {
      switch (method) {

         case BUILD_MESSAGE_INFO: {
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001" +
                  "\u0000" +
                  "\u0001\u0000\u0001\u001b", new Object[]{"entries_", WiFiScanResult.class});
         }
         case NEW_MUTABLE_INSTANCE: {
            return new EntryListMessage();
         }
         case NEW_BUILDER: {
            return new EntryListMessageBuilder();
         }
         case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
         }
         case GET_PARSER: {
            Parser<EntryListMessage> parser = PARSER;
            if (parser == null) {
               synchronized (EntryListMessage.class) {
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

   public static EntryListMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public WiFiScanResult getEntry(int index) {
      return this.entries_.get(index);
   }

   public int getEntryCount() {
      return this.entries_.size();
   }

   public static final class EntryListMessageBuilder extends GeneratedMessageLite.Builder<EntryListMessage,
         EntryListMessageBuilder> implements MessageLiteOrBuilder {
      private EntryListMessageBuilder() {
         super(DEFAULT_INSTANCE);
      }
   }
}
