package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ChannelPollConfig extends GeneratedMessageLite<ChannelPollConfig, ChannelPollConfig.ChannelPollConfigBuilder> implements MessageLiteOrBuilder {
   public static final int BLOCKING_FIELD_NUMBER = 1;
   public static final int GROUP_CHANNELS_FIELD_NUMBER = 3;
   public static final int PASSIVE_FIELD_NUMBER = 2;
   public static final int PERIOD_MS_FIELD_NUMBER = 4;

   private static final ChannelPollConfig DEFAULT_INSTANCE;
   private static volatile Parser<ChannelPollConfig> PARSER;
   private boolean blocking_;
   private int groupChannels_;
   private boolean passive_;
   private int periodMs_;

   static {
      GeneratedMessageLite.registerDefaultInstance(ChannelPollConfig.class, DEFAULT_INSTANCE = new ChannelPollConfig());
   }

   private ChannelPollConfig() {
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object firstArg, Object
         secondArg) {
      switch (method) {

         case BUILD_MESSAGE_INFO: {
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004" +
                  "\u0000" +
                  "\u0000" +
                  "\u0000\u0001\u0007\u0002\u0007\u0003\u000b\u0004\u000b", new Object[]{"blocking_", "passive_",
                  "groupChannels_", "periodMs_"});
         }
         case NEW_MUTABLE_INSTANCE: {
            return new ChannelPollConfig();
         }
         case NEW_BUILDER: {
            return new ChannelPollConfigBuilder();
         }
         case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
         }
         case GET_PARSER: {
            Parser<ChannelPollConfig> parser = PARSER;
            if (parser == null) {
               synchronized (ChannelPollConfig.class) {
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

   public static ChannelPollConfigBuilder newBuilder() {
      return (ChannelPollConfigBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   private void setBlocking(boolean value) {
      this.blocking_ = value;
   }

   private void setGroupChannels(int value) {
      this.groupChannels_ = value;
   }

   private void setPassive(boolean value) {
      this.passive_ = value;
   }

   private void setPeriodMs(int value) {
      this.periodMs_ = value;
   }

   public static final class ChannelPollConfigBuilder extends GeneratedMessageLite.Builder<ChannelPollConfig, ChannelPollConfigBuilder> implements MessageLiteOrBuilder {
      private ChannelPollConfigBuilder() {
         super(DEFAULT_INSTANCE);
      }

      public ChannelPollConfigBuilder setBlocking(boolean value) {
         copyOnWrite();
         this.instance.setBlocking(value);
         return this;
      }

      public ChannelPollConfigBuilder setGroupChannels(int value) {
         copyOnWrite();
         this.instance.setGroupChannels(value);
         return this;
      }

      public ChannelPollConfigBuilder setPassive(boolean value) {
         copyOnWrite();
         this.instance.setPassive(value);
         return this;
      }

      public ChannelPollConfigBuilder setPeriodMs(int value) {
         copyOnWrite();
         this.instance.setPeriodMs(value);
         return this;
      }
   }
}
