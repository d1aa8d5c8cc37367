package com.almelia.atshared.atsc;

/** Port config item value code - Consumer */
public enum ATPortConfigItemValueCodeConsumer {
	/** 1 - Power */
	ATPortConfigItemValueCodeConsumerPower(0x30),
	/** 2 - Reset */
	ATPortConfigItemValueCodeConsumerReset,
	/** 3 - Sleep */
	ATPortConfigItemValueCodeConsumerSleep,
	/** 4 - Sleep after */
	ATPortConfigItemValueCodeConsumerSleepAfter,
	/** 5 - Sleep mode */
	ATPortConfigItemValueCodeConsumerSleepMode,
	/** 6 - Menu */
	ATPortConfigItemValueCodeConsumerMenu(0x40),
	/** 7 - Menu pick */
	ATPortConfigItemValueCodeConsumerMenuPick,
	/** 8 - Menu up */
	ATPortConfigItemValueCodeConsumerMenuUp,
	/** 9 - Menu down */
	ATPortConfigItemValueCodeConsumerMenuDown,
	/** 10 - Menu left */
	ATPortConfigItemValueCodeConsumerMenuLeft,
	/** 11 - Menu right */
	ATPortConfigItemValueCodeConsumerMenuRight,
	/** 12 - Menu esc */
	ATPortConfigItemValueCodeConsumerMenuEscape,
	/** 13 - Menu value inc */
	ATPortConfigItemValueCodeConsumerMenuValueIncrease,
	/** 14 - Menu value dec */
	ATPortConfigItemValueCodeConsumerMenuValueDecrease,
	/** 15 - Assign selection */
	ATPortConfigItemValueCodeConsumerAssignSelection(0x81),
	/** 16 - Mode step */
	ATPortConfigItemValueCodeConsumerModeStep,
	/** 17 - Recall last */
	ATPortConfigItemValueCodeConsumerRecallLast,
	/** 18 - Enter channel */
	ATPortConfigItemValueCodeConsumerEnterChannel,
	/** 19 - Order movie */
	ATPortConfigItemValueCodeConsumerOrderMovie,
	/** 20 - Select computer */
	ATPortConfigItemValueCodeConsumerMediaSelectComputer(0x88),
	/** 21 - Select TV */
	ATPortConfigItemValueCodeConsumerMediaSelectTV,
	/** 22 - Select WWW */
	ATPortConfigItemValueCodeConsumerMediaSelectWWW,
	/** 23 - Select DVD */
	ATPortConfigItemValueCodeConsumerMediaSelectDVD,
	/** 24 - Select telephone */
	ATPortConfigItemValueCodeConsumerMediaSelectTelephone,
	/** 25 - Select program guide */
	ATPortConfigItemValueCodeConsumerMediaSelectProgramGuide,
	/** 26 - Select video phone */
	ATPortConfigItemValueCodeConsumerMediaSelectVideoPhone,
	/** 27 - Select games */
	ATPortConfigItemValueCodeConsumerMediaSelectGames,
	/** 28 - Select messages */
	ATPortConfigItemValueCodeConsumerMediaSelectMessages,
	/** 29 - Select CD */
	ATPortConfigItemValueCodeConsumerMediaSelectCD,
	/** 30 - Select VCR */
	ATPortConfigItemValueCodeConsumerMediaSelectVCR,
	/** 31 - Select tuner */
	ATPortConfigItemValueCodeConsumerMediaSelectTuner,
	/** 32 - Select quit */
	ATPortConfigItemValueCodeConsumerQuit,
	/** 33 - Select help */
	ATPortConfigItemValueCodeConsumerHelp,
	/** 34 - Select tape */
	ATPortConfigItemValueCodeConsumerMediaSelectTape,
	/** 35 - Select cable */
	ATPortConfigItemValueCodeConsumerMediaSelectCable,
	/** 36 - Select satellite */
	ATPortConfigItemValueCodeConsumerMediaSelectSatellite,
	/** 37 - Select security */
	ATPortConfigItemValueCodeConsumerMediaSelectSecurity,
	/** 38 - Select home */
	ATPortConfigItemValueCodeConsumerMediaSelectHome,
	/** 39 - Channel inc */
	ATPortConfigItemValueCodeConsumerChannelIncrement(0x9c),
	/** 40 - Channel dec */
	ATPortConfigItemValueCodeConsumerChannelDecrement,
	/** 41 - Select SAP */
	ATPortConfigItemValueCodeConsumerMediaSelectSAP,
	/** 42 - VCR plus */
	ATPortConfigItemValueCodeConsumerVCRPlus(0xa0),
	/** 43 - Once */
	ATPortConfigItemValueCodeConsumerOnce,
	/** 44 - Daily */
	ATPortConfigItemValueCodeConsumerDaily,
	/** 45 - Weekly */
	ATPortConfigItemValueCodeConsumerWeekly,
	/** 46 - Monthly */
	ATPortConfigItemValueCodeConsumerMonthly,
	/** 47 - Play */
	ATPortConfigItemValueCodeConsumerPlay(0xb0),
	/** 48 - Pause */
	ATPortConfigItemValueCodeConsumerPause,
	/** 49 - Record */
	ATPortConfigItemValueCodeConsumerRecord,
	/** 50 - Fast forward */
	ATPortConfigItemValueCodeConsumerFastForward,
	/** 51 - Rewind */
	ATPortConfigItemValueCodeConsumerRewind,
	/** 52 - Scan next track */
	ATPortConfigItemValueCodeConsumerScanNextTrack,
	/** 53 - Scan previous track */
	ATPortConfigItemValueCodeConsumerScanPreviousTrack,
	/** 54 - Stop */
	ATPortConfigItemValueCodeConsumerStop,
	/** 55 - Eject */
	ATPortConfigItemValueCodeConsumerEject,
	/** 56 - Random play */
	ATPortConfigItemValueCodeConsumerRandomPlay,
	/** 57 - Select disc */
	ATPortConfigItemValueCodeConsumerSelectDisc,
	/** 58 - Enter disc */
	ATPortConfigItemValueCodeConsumerEnterDisc,
	/** 59 - Repeat */
	ATPortConfigItemValueCodeConsumerRepeat,
	/** 60 - Track normal */
	ATPortConfigItemValueCodeConsumerTrackNormal(0xbe),
	/** 61 - Frame forward */
	ATPortConfigItemValueCodeConsumerFrameForward(0xc0),
	/** 62 - Frame back */
	ATPortConfigItemValueCodeConsumerFrameBack,
	/** 63 - Mark */
	ATPortConfigItemValueCodeConsumerMark,
	/** 64 - Clear mark */
	ATPortConfigItemValueCodeConsumerClearMark,
	/** 65 - Repeat from mark */
    ATPortConfigItemValueCodeConsumerRepeatFromMark,
	/** 66 - Return to mark */
	ATPortConfigItemValueCodeConsumerReturnToMark,
	/** 67 - Search mark forward */
	ATPortConfigItemValueCodeConsumerSearchMarkForward,
	/** 68 - Search mark backwards */
	ATPortConfigItemValueCodeConsumerSearchMarkBackwards,
	/** 69 - Counter reset */
	ATPortConfigItemValueCodeConsumerCounterReset,
	/** 70 - Show counter */
	ATPortConfigItemValueCodeConsumerShowCounter,
	/** 71 - Tracking inc */
	ATPortConfigItemValueCodeConsumerTrackingIncrement,
	/** 72 - Tracking dec */
	ATPortConfigItemValueCodeConsumerTrackingDecrement,
	/** 73 - Stop/Eject */
	ATPortConfigItemValueCodeConsumerStopEject,
	/** 74 - Play/Pause */
	ATPortConfigItemValueCodeConsumerPlayPause,
	/** 75 - Play/Skip */
	ATPortConfigItemValueCodeConsumerPlaySkip,
	/** 76 - Mute */
	ATPortConfigItemValueCodeConsumerMute(0xe2),
	/** 77 - Bass boost */
	ATPortConfigItemValueCodeConsumerBassBoost(0xe5),
	/** 78 - Surround mode */
	ATPortConfigItemValueCodeConsumerSurroundMode,
	/** 79 - Loudness */
	ATPortConfigItemValueCodeConsumerLoudness,
	/** 80 - MPX */
	ATPortConfigItemValueCodeConsumerMPX,
	/** 81 - Volume inc */
	ATPortConfigItemValueCodeConsumerVolumeIncrement,
	/** 82 - Volume dec */
	ATPortConfigItemValueCodeConsumerVolumeDecrement,
	/** 83 - AL Button Configuration Tool */
    ATPortConfigItemValueCodeConsumerALLaunchButtonConfigTool(0x181),
	/** 84 - AL Programmable Button Configuration */
	ATPortConfigItemValueCodeConsumerALProgrammableButtonConfig,
	/** 85 - AL Consumer Control Configuration */
	ATPortConfigItemValueCodeConsumerALConsumerControlConfig,
	/** 86 - AL Word Processor */
	ATPortConfigItemValueCodeConsumerALWordProcessor,
	/** 87 - AL Text Editor */
	ATPortConfigItemValueCodeConsumerALTextEditor,
	/** 88 - AL Spreadsheet */
    ATPortConfigItemValueCodeConsumerALSpreadsheet,
	/** 89 - AL Graphics Editor */
    ATPortConfigItemValueCodeConsumerALGraphicsEditor,
	/** 90 - AL Presentation App */
	ATPortConfigItemValueCodeConsumerALPresentationApp,
	/** 91 - AL Database App */
	ATPortConfigItemValueCodeConsumerALDatabaseApp,
	/** 92 - AL Email Reader */
	ATPortConfigItemValueCodeConsumerALEmailReader,
	/** 93 - AL Newsreader */
	ATPortConfigItemValueCodeConsumerALNewsreader,	
	/** 94 - AL Voicemail */
	ATPortConfigItemValueCodeConsumerALVoicemail,
	/** 95 - AL Contacts/Address Book */
	ATPortConfigItemValueCodeConsumerALContactsAddressBook,
	/** 96 - AL Calendar/Schedule */
	ATPortConfigItemValueCodeConsumerALCalendarSchedule,
	/** 97 - AL Task/Project Manager */
	ATPortConfigItemValueCodeConsumerALTaskProjectManager,
	/** 98 - AL Log/Journal/Timecard */
	ATPortConfigItemValueCodeConsumerALLogJournalTimecard,
	/** 99 - AL Checkbook/Finance */
	ATPortConfigItemValueCodeConsumerALCheckbookFinance,
	/** 100 - AL Calculator */
	ATPortConfigItemValueCodeConsumerALCalculator,
	/** 101 - AL A/V Capture/Playback */
	ATPortConfigItemValueCodeConsumerALAVCapturePlayback,
	/** 102 - AL Local Machine Browser */
	ATPortConfigItemValueCodeConsumerALLocalMachineBrowser,
	/** 103 - AL LAN/WAN Browser */
	ATPortConfigItemValueCodeConsumerALLANWANBrowser,
	/** 104 - AL Internet Browser */
	ATPortConfigItemValueCodeConsumerALInternetBrowser,
	/** 105 - AL Remote Networking/ISP Connect */
	ATPortConfigItemValueCodeConsumerALRemoteNetworkingISPConnect,
	/** 106 - AL Network Conference */
	ATPortConfigItemValueCodeConsumerALNetworkConference,
	/** 107 - AL Network Chat */
	ATPortConfigItemValueCodeConsumerALNetworkChat,
	/** 108 - AL Telephony/Dialer */
	ATPortConfigItemValueCodeConsumerALTelephonyDialer,
	/** 109 - AL Logon */
	ATPortConfigItemValueCodeConsumerALLogon,
	/** 110 - AL Logoff */
	ATPortConfigItemValueCodeConsumerALLogoff,
	/** 111 - AL Logon/Logoff */
	ATPortConfigItemValueCodeConsumerALLogonLogoff,
	/** 112 - AL Terminal Lock/Screensaver */
	ATPortConfigItemValueCodeConsumerALTerminalLockScreensaver,
	/** 113 - AL Control Panel */
	ATPortConfigItemValueCodeConsumerALControlPanel,
	/** 114 - AL Command Line Processor/Run */
	ATPortConfigItemValueCodeConsumerALCommandLineProcessorRun,
	/** 115 - AL Process/Task Manager */
	ATPortConfigItemValueCodeConsumerALProcessTaskManager,
	/** 116 - AL Select Task/Application */
	ATPortConfigItemValueCodeConsumerALSelectTaskApplication,
	/** 117 - AL Next Task/Application  */
	ATPortConfigItemValueCodeConsumerALNextTaskApplication,
	/** 118 - AL Previous Task/Application  */
	ATPortConfigItemValueCodeConsumerALPreviousTaskApplication,
	/** 119 - AL Preemptive Halt Task App  */
	ATPortConfigItemValueCodeConsumerALPreemptiveHaltTaskApp,
	/** 120 - AL Integrated Help Center */
	ATPortConfigItemValueCodeConsumerALIntegratedHelpCenter,
	/** 121 - AL Documents */
	ATPortConfigItemValueCodeConsumerALDocuments,
	/** 122 - AL Thesaurus */
	ATPortConfigItemValueCodeConsumerALThesaurus,
	/** 123 - AL Dictionary */
	ATPortConfigItemValueCodeConsumerALDictionary,
	/** 124 - AL Desktop */
	ATPortConfigItemValueCodeConsumerALDesktop,
	/** 125 - AL Spell Check */
	ATPortConfigItemValueCodeConsumerALSpellCheck,
	/** 126 - AL Grammar Check */
	ATPortConfigItemValueCodeConsumerALGrammarCheck,
	/** 127 - AL Wireless Status */
	ATPortConfigItemValueCodeConsumerALWirelessStatus,
	/** 128 - AL Keyboard Layout */
	ATPortConfigItemValueCodeConsumerALKeyboardLayout,
	/** 129 - AL Virus Protection */
	ATPortConfigItemValueCodeConsumerALVirusProtection,
	/** 130 - AL Encryption */
	ATPortConfigItemValueCodeConsumerALEncryption,
	/** 131 - AL Screen Saver */
	ATPortConfigItemValueCodeConsumerALScreenSaver,
	/** 132 - AL Alarms */
	ATPortConfigItemValueCodeConsumerALAlarms,
	/** 133 - AL Clock */
	ATPortConfigItemValueCodeConsumerALClock,
	/** 134 - AL File Browser */
	ATPortConfigItemValueCodeConsumerALFileBrowser,
	/** 135 - AL Power Status */
	ATPortConfigItemValueCodeConsumerALPowerStatus,
	/** 136 - AL Image Browser */
	ATPortConfigItemValueCodeConsumerALImageBrowser,
	/** 137 - AL Audio Browser */
	ATPortConfigItemValueCodeConsumerALAudioBrowser,
	/** 138 - AL Movie Browser */
	ATPortConfigItemValueCodeConsumerALMovieBrowser,
 	/** 139 - AL Digital Rights Manager */
	ATPortConfigItemValueCodeConsumerALDigitalRightsManager,	
	/** 140 - AL Digital Wallet */
	ATPortConfigItemValueCodeConsumerALDigitalWallet,
	/** 141 - AL Instant Messaging */
	ATPortConfigItemValueCodeConsumerALInstantMessaging(444),
	/** 142 - AL OEM Features/ Tips/Tutorial Browser */
	ATPortConfigItemValueCodeConsumerALOEMFeaturesTipsBrowser,
	/** 143 - AL OEM Help */
	ATPortConfigItemValueCodeConsumerALOEMHelp,
	/** 144 - AL Online Community */
	ATPortConfigItemValueCodeConsumerALOnlineCommunity,
	/** 145 - AL Entertainment Content Browser */
	ATPortConfigItemValueCodeConsumerALEntertainmentContentBrowser,
	/** 146 - AL Online Shopping Browser */
	ATPortConfigItemValueCodeConsumerALOnlineShoppingBrowser,
	/** 147 - AL SmartCard Information/Help */
	ATPortConfigItemValueCodeConsumerALSmartCardInformationHelp,
	/** 148 - AL Market/Finance Browser */
	ATPortConfigItemValueCodeConsumerALMarketFinanceBrowser,
	/** 149 - AL Customized Corp News Browser */
	ATPortConfigItemValueCodeConsumerALCustomizedCorpNewsBrowser,
	/** 150 - AL Online Activity Browser */
	ATPortConfigItemValueCodeConsumerALOnlineActivityBrowser,
	/** 151 - AL Research/Search Browser */
	ATPortConfigItemValueCodeConsumerALResearchSearchBrowser,
	/** 152 - AL Audio Player */
	ATPortConfigItemValueCodeConsumerALAudioPlayer,
	/** 153 - AC New */
	ATPortConfigItemValueCodeConsumerACNew(0x201),
	/** 154 - AC Open */
	ATPortConfigItemValueCodeConsumerACOpen,
	/** 155 - AC Close */
	ATPortConfigItemValueCodeConsumerACClose,
	/** 156 - AC Exit */
	ATPortConfigItemValueCodeConsumerACExit,
	/** 157 - AC Maximize */
	ATPortConfigItemValueCodeConsumerACMaximize,
	/** 158 - AC Minimize */
	ATPortConfigItemValueCodeConsumerACMinimize,
	/** 159 - AC Save */
	ATPortConfigItemValueCodeConsumerACSave,
	/** 160 - AC Print */
	ATPortConfigItemValueCodeConsumerACPrint, 
 	/** 161 - AC Properties */
	ATPortConfigItemValueCodeConsumerACProperties,
	/** 162 - AC Undo */
	ATPortConfigItemValueCodeConsumerACUndo(0x21A),
	/** 163 - AC Copy */
	ATPortConfigItemValueCodeConsumerACCopy,
	/** 164 - AC Cut */
	ATPortConfigItemValueCodeConsumerACCut,
	/** 165 - AC Paste */
	ATPortConfigItemValueCodeConsumerACPaste,
	/** 166 - AC Select All */
	ATPortConfigItemValueCodeConsumerACSelectAll,
	/** 167 - AC Find */
	ATPortConfigItemValueCodeConsumerACFind, 
 	/** 168 - AC Find and Replace */
	ATPortConfigItemValueCodeConsumerACFindAndReplace,
	/** 169 - AC Search */
	ATPortConfigItemValueCodeConsumerACSearch,
	/** 170 - AC Go To */
	ATPortConfigItemValueCodeConsumerACGoTo,
	/** 171 - AC Home */
	ATPortConfigItemValueCodeConsumerACHome,
	/** 172 - AC Back */
	ATPortConfigItemValueCodeConsumerACBack,
	/** 173 - AC Forward */
    ATPortConfigItemValueCodeConsumerACForward,
	/** 174 - AC Stop */
	ATPortConfigItemValueCodeConsumerACStop,
	/** 175 - AC Refresh */
	ATPortConfigItemValueCodeConsumerACRefresh,
	/** 176 - AC Previous Link */
	ATPortConfigItemValueCodeConsumerACPreviousLink,
	/** 177 - AC Next Link */
	ATPortConfigItemValueCodeConsumerACNextLink,
	/** 178 - AC Bookmarks */
	ATPortConfigItemValueCodeConsumerACBookmarks,
	/** 179 - AC History */
	ATPortConfigItemValueCodeConsumerACHistory,
	/** 180 - AC Subscriptions */
	ATPortConfigItemValueCodeConsumerACSubscriptions,
	/** 181 - AC Zoom In */
	ATPortConfigItemValueCodeConsumerACZoomIn,
	/** 182 - AC Zoom Out */
	ATPortConfigItemValueCodeConsumerACZoomOut,
	/** 183 - AC Zoom */
	ATPortConfigItemValueCodeConsumerACZoom,
	/** 184 - AC Full Screen View */
	ATPortConfigItemValueCodeConsumerACFullScreenView,
	/** 185 - AC Normal View */
	ATPortConfigItemValueCodeConsumerACNormalView,
	/** 186 - AC View Toggle */
	ATPortConfigItemValueCodeConsumerACViewToggle,
	/** 187 - AC Scroll Up */
	ATPortConfigItemValueCodeConsumerACScrollUp,
	/** 188 - AC Scroll Down */
	ATPortConfigItemValueCodeConsumerACScrollDown,
	/** 189 - AC Pan Left */
	ATPortConfigItemValueCodeConsumerACPanLeft(0x236),
	/** 190 - AC Pan Right */
	ATPortConfigItemValueCodeConsumerACPanRight,
	/** 191 - AC New Window */
	ATPortConfigItemValueCodeConsumerACNewWindow(0x239),
	/** 192 - AC Tile Horizontally */
	ATPortConfigItemValueCodeConsumerACTileHorizontally,
	/** 193 - AC Tile Vertically */
	ATPortConfigItemValueCodeConsumerACTileVertically,
	/** 194 - AC Format */
	ATPortConfigItemValueCodeConsumerACFormat,
	/** 195 - AC Edit */
	ATPortConfigItemValueCodeConsumerACEdit,
	/** 196 - AC Bold */
	ATPortConfigItemValueCodeConsumerACBold,
		/** 197 - AC Italics */
	ATPortConfigItemValueCodeConsumerACItalics,
		/** 198 - AC Underline */
	ATPortConfigItemValueCodeConsumerACUnderline,
		/** 199 - AC Strikethrough */
	ATPortConfigItemValueCodeConsumerACStrikethrough,
		/** 200 - AC Subscript */
	ATPortConfigItemValueCodeConsumerACSubscript,
	/** 201 - AC Superscript */
	ATPortConfigItemValueCodeConsumerACSuperscript,
   	/** 202 - AC All Caps */
	ATPortConfigItemValueCodeConsumerACAllCaps,
	/** 203 - AC Rotate */
	ATPortConfigItemValueCodeConsumerACRotate,
	/** 204 - AC Resize */
	ATPortConfigItemValueCodeConsumerACResize,
	/** 205 - AC Fliphorizontal */
	ATPortConfigItemValueCodeConsumerACFliphorizontal,
	/** 206 - AC Flip Vertical */
	ATPortConfigItemValueCodeConsumerACFlipVertical,
	/** 207 - AC Mirror Horizontal */
	ATPortConfigItemValueCodeConsumerACMirrorHorizontal,
	/** 208 - AC Mirror Vertical */
	ATPortConfigItemValueCodeConsumerACMirrorVertical,
	/** 209 - AC Font Select */
	ATPortConfigItemValueCodeConsumerACFontSelect,
	/** 210 - AC Font Color */
	ATPortConfigItemValueCodeConsumerACFontColor,
	/** 211 - AC Font Size */
	ATPortConfigItemValueCodeConsumerACFontSize,
	/** 212 - AC Justify Left */
	ATPortConfigItemValueCodeConsumerACJustifyLeft,
	/** 213 - AC Justify Center H */
	ATPortConfigItemValueCodeConsumerACJustifyCenterH,
	/** 214 - AC Justify Right */
	ATPortConfigItemValueCodeConsumerACJustifyRight,
	/** 215 - AC Justify Block H */
	ATPortConfigItemValueCodeConsumerACJustifyBlockH,
	/** 216 - AC Justify Top */
	ATPortConfigItemValueCodeConsumerACJustifyTop,
	/** 217 - AC Justify Center V */
	ATPortConfigItemValueCodeConsumerACJustifyCenterV,
	/** 218 - AC Justify Bottom */
	ATPortConfigItemValueCodeConsumerACJustifyBottom,
	/** 219 - AC Justify Block V  */
	ATPortConfigItemValueCodeConsumerACJustifyBlockV,
	/** 220 - AC Indent Decrease */
	ATPortConfigItemValueCodeConsumerACIndentDecrease,
	/** 221 - AC Indent Increase */
	ATPortConfigItemValueCodeConsumerACIndentIncrease,
	/** 222 - AC Numbered List */
	ATPortConfigItemValueCodeConsumerACNumberedList,
	/** 223 - AC Restart Numbering */
	ATPortConfigItemValueCodeConsumerACRestartNumbering,
	/** 224 - AC Bulleted List */
	ATPortConfigItemValueCodeConsumerACBulletedList,
	/** 225 - AC Promote */
	ATPortConfigItemValueCodeConsumerACPromote,
	/** 226 - AC Demote */
	ATPortConfigItemValueCodeConsumerACDemote,
	/** 227 - AC Yes */
	ATPortConfigItemValueCodeConsumerACYes,
	/** 228 - AC No */
	ATPortConfigItemValueCodeConsumerACNo,
	/** 229 - AC Cancel */
	ATPortConfigItemValueCodeConsumerACCancel,
	/** 230 - AC Catalog */
	ATPortConfigItemValueCodeConsumerACCatalog,
	/** 231 - AC Buy/Checkout */
	ATPortConfigItemValueCodeConsumerACBuyCheckout,
	/** 232 - AC Add to Cart */
	ATPortConfigItemValueCodeConsumerACAddtoCart,
    /** 233 - AC Expand */
	ATPortConfigItemValueCodeConsumerACExpand,
	/** 234 - AC Expand All */
	ATPortConfigItemValueCodeConsumerACExpandAll,
	/** 235 - AC Collapse */
	ATPortConfigItemValueCodeConsumerACCollapse,
	/** 236 - AC Collapse All */
	ATPortConfigItemValueCodeConsumerACCollapseAll,
   	/** 237 - AC Print Preview */
	ATPortConfigItemValueCodeConsumerACPrintPreview,
   	/** 238 - AC Paste Special */
	ATPortConfigItemValueCodeConsumerACPasteSpecial,
   	/** 239 - AC Insert Mode */
	ATPortConfigItemValueCodeConsumerACInsertMode,
	/** 240 - AC Delete */
	ATPortConfigItemValueCodeConsumerACDelete,
	/** 241 - AC Lock */
	ATPortConfigItemValueCodeConsumerACLock,
	/** 242 - AC Unlock */
	ATPortConfigItemValueCodeConsumerACUnlock,
	/** 243 - AC Protect */
	ATPortConfigItemValueCodeConsumerACProtect,
	/** 244 - AC Unprotect */
	ATPortConfigItemValueCodeConsumerACUnprotect,
	/** 245 - AC Attach Comment */
	ATPortConfigItemValueCodeConsumerACAttachComment,
	/** 246 - AC Delete Comment */
	ATPortConfigItemValueCodeConsumerACDeleteComment,
	/** 247 - AC View Comment */
	ATPortConfigItemValueCodeConsumerACViewComment,
   	/** 248 - AC Select Word */
	ATPortConfigItemValueCodeConsumerACSelectWord,
   	/** 249 - AC Select Sentence */
	ATPortConfigItemValueCodeConsumerACSelectSentence,
   	/** 250 - AC Select Paragraph */
	ATPortConfigItemValueCodeConsumerACSelectParagraph,
   	/** 251 - AC Select Column */
	ATPortConfigItemValueCodeConsumerACSelectColumn,
	/** 252 - AC Select Row */
	ATPortConfigItemValueCodeConsumerACSelectRow,
	/** 253 - AC Select Table */
	ATPortConfigItemValueCodeConsumerACSelectTable,
	/** 254 - AC Select Object */
	ATPortConfigItemValueCodeConsumerACSelectObject,
	/** 255 - AC Redo/Repeat */
	ATPortConfigItemValueCodeConsumerACRedoRepeat,
	/** 256 - AC Sort */
	ATPortConfigItemValueCodeConsumerACSort,
	/** 257 - AC Sort Ascending */
	ATPortConfigItemValueCodeConsumerACSortAscending,
	/** 258 - AC Sort Descending */
	ATPortConfigItemValueCodeConsumerACSortDescending,
	/** 259 - AC Filter */
	ATPortConfigItemValueCodeConsumerACFilter,
	/** 260 - AC Set Clock */
	ATPortConfigItemValueCodeConsumerACSetClock,
	/** 261 - AC View Clock */
	ATPortConfigItemValueCodeConsumerACViewClock,
	/** 262 - AC Select Time Zone */
	ATPortConfigItemValueCodeConsumerACSelectTimeZone,
	/** 263 - AC Edit Time Zones */
	ATPortConfigItemValueCodeConsumerACEditTimeZones,
   	/** 264 - AC Set Alarm */
	ATPortConfigItemValueCodeConsumerACSetAlarm,
   	/** 265 - AC Clear Alarm */
	ATPortConfigItemValueCodeConsumerACClearAlarm,
   	/** 266 - AC Snooze Alarm */
	ATPortConfigItemValueCodeConsumerACSnoozeAlarm,
   	/** 267 - AC Reset Alarm */
	ATPortConfigItemValueCodeConsumerACResetAlarm,
	/** 268 - AC Synchronize  */
	ATPortConfigItemValueCodeConsumerACSynchronize,
	/** 269 - AC Send/Receive */
	ATPortConfigItemValueCodeConsumerACSendReceive,
	/** 270 - AC Send To */
	ATPortConfigItemValueCodeConsumerACSendTo,
	/** 271 - AC Reply */
	ATPortConfigItemValueCodeConsumerACReply,
	/** 272 - AC Reply All */
	ATPortConfigItemValueCodeConsumerACReplyAll,
	/** 273 - AC Forward Msg */
	ATPortConfigItemValueCodeConsumerACForwardMsg,
	/** 274 - AC Send */
	ATPortConfigItemValueCodeConsumerACSend,
	/** 275 - AC Attach File */
	ATPortConfigItemValueCodeConsumerACAttachFile,
	/** 276 - AC Upload */
	ATPortConfigItemValueCodeConsumerACUpload,
   	/** 277 - AC Download (Save Target As) */
	ATPortConfigItemValueCodeConsumerACDownloadSaveTargetAs,
   	/** 278 - AC Set Borders */
	ATPortConfigItemValueCodeConsumerACSetBorders,
	/** 279 - AC Insert Row */
	ATPortConfigItemValueCodeConsumerACInsertRow,
	/** 280 - AC Insert Column */
	ATPortConfigItemValueCodeConsumerACInsertColumn,
	/** 281 - AC Insert File */
	ATPortConfigItemValueCodeConsumerACInsertFile,
	/** 282 - AC Insert Picture */
	ATPortConfigItemValueCodeConsumerACInsertPicture,
	/** 283 - AC Insert Object */
	ATPortConfigItemValueCodeConsumerACInsertObject,
	/** 284 - AC Insert Symbol */
	ATPortConfigItemValueCodeConsumerACInsertSymbol,
	/** 285 - AC Save and Close */
	ATPortConfigItemValueCodeConsumerACSaveAndClose,
	/** 286 - AC Rename */
	ATPortConfigItemValueCodeConsumerACRename,
	/** 287 - AC Merge */
	ATPortConfigItemValueCodeConsumerACMerge,
	/** 288 - AC Split */
	ATPortConfigItemValueCodeConsumerACSplit,
	/** 289 - AC Distribute Horizontally */
	ATPortConfigItemValueCodeConsumerACDistributeHorizontally,
	/** Minimum consumer value, same as the first consumer selection */
	ATPortConfigItemValueCodeConsumerMinimum(ATPortConfigItemValueCodeConsumerPower),
	/** Maximum consumer value, same as the last consumer selection */
	ATPortConfigItemValueCodeConsumerMaximum(ATPortConfigItemValueCodeConsumerACDistributeHorizontally);
	
	/**
	 * Raw code for this constant. Codes are unique except for the two aliases at the end: Minimum
	 * carries Power's code (0x30) and Maximum carries ACDistributeHorizontally's.
	 */
	private  final int _value;

	/**
	 * Explicit-code constructor. It stores the given code and resets the shared counter to code +
	 * 1, so the no-argument constants after it count on from there. Example: Power(0x30) makes
	 * Reset 0x31, Sleep 0x32, SleepAfter 0x33 and SleepMode 0x34, until Menu(0x40) resets the
	 * count. Adding, removing or reordering a constant between two explicit codes shifts every
	 * code after it, up to the next explicit one. The explicit 444 is decimal (0x1BC), not hex
	 * like the others.
	 */
	ATPortConfigItemValueCodeConsumer(int value) {
		_value = value;
		// This must run inside the constructor. Java builds enum constants one at a time in
		// declaration order, so the counter always holds the code that follows the previous
		// constant.
		SwigNext.setNext(value + 1);
	}

	/**
	 * Implicit-code constructor. It takes the running counter as its code, then advances the
	 * counter by one. The first constant has an explicit code, so the counter's starting 0 is
	 * never used as a code.
	 */
	ATPortConfigItemValueCodeConsumer() {
		_value = SwigNext.getNext();
		SwigNext.setNext(_value + 1);
	}

	/**
	 * Alias constructor. It copies another constant's code and leaves the counter unchanged. Only
	 * the last two constants use it, so no later constant reads the counter after an alias.
	 */
	ATPortConfigItemValueCodeConsumer(ATPortConfigItemValueCodeConsumer swigEnum) {
		_value = swigEnum._value;
	}

	/**Retrieve enum instance from integer value.
	 * @param value Integer value to convert to enum
	 * @return Enum instance associated with given integer value
	 */
	public static ATPortConfigItemValueCodeConsumer findFromInt(int value) {
		// Every constant in declaration order, the two aliases included, so the array position of
		// each constant is its ordinal.
		ATPortConfigItemValueCodeConsumer[] enumValues = ATPortConfigItemValueCodeConsumer.class.getEnumConstants();
		if (enumValues == null) {
			throw new IllegalStateException("No enum values");
		}

		// First try to index with value
		if (value < enumValues.length && value >= 0) {
			// Fast path: uses the value as an array position and accepts the constant there only
			// if its code matches. Otherwise the search falls through to the scan below.
			ATPortConfigItemValueCodeConsumer index = enumValues[value];
			if (index._value == value) {
				return index;
			}
		}
	
		// Now try to find value that matches value
		for (ATPortConfigItemValueCodeConsumer e : enumValues) {
			// Linear scan in declaration order, first match wins. A code shared with an alias
			// therefore returns the original constant: 0x30 yields Power and never Minimum.
			if (e._value == value) {
				return e;
			}
		}
		// Any code no constant carries ends here, including negative values and the unused codes
		// between explicit runs. The message shows the value in decimal.
		throw new IllegalArgumentException("No enum " + ATPortConfigItemValueCodeConsumer.class + " with value " + value);
	}

	/**
	 * Return the description of the enum
	 * @param preferGlobal
	 *            passed on to ATSharedComponents to select the kind of description
	 * @return the description from ATSharedComponents for the given enum
	 */
	public String description(boolean preferGlobal) {
		// The text comes from ATSharedComponents, not from this enum. preferGlobal is passed
		// through unchanged.
		return ATSharedComponents.ATPortConfigItemValueCodeConsumerDescription(this, preferGlobal);
	}

	/**
	 * Return the description of the enum
	 * 
	 * @return the description from ATSharedComponents for the given enum
	 */
	@Override
	public String toString() {
		// toString gives the description, not the declared name. valueOf(String) and name() still
		// use the declared names, so toString output cannot be passed back to valueOf.
		return description(false);
	}

	/**
	 * The wire code for this constant. An alias returns the same number as the constant it copies.
	 */
	public final int value() {
		return _value;
	}

	/**
	 * The counter lives in a nested class because Java forbids an enum constructor from reading or
	 * writing a non-constant static field of its own enum. The nested class's static is set up on
	 * first use, during the first constructor call.
	 */
	private static class SwigNext {
		/**
		 * Touched only while the enum class is being initialised. The JVM does that once, on one
		 * thread.
		 */
		private static int next = 0;

		/**
		 * Code for the next implicit constant.
		 */
		static int getNext() {
			return next;
		}

		/**
		 * Called after each explicit or implicit constant with that constant's code + 1.
		 */
		static void setNext(int next) {
			SwigNext.next = next;
		}
	}
}
