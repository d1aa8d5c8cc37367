/*
 * Tells the androidx data binding runtime which binding class to build for this module's layouts.
 * A static SparseIntArray, filled once in the static initializer, turns each R.layout id it holds
 * into an internal id from 1 to 119, with several names sharing one id. getDataBinder looks that
 * id up, requires a tag on the root view and calls one of three factory methods chosen by the id's
 * block of fifty, which returns the binding whose expected tag matches or throws. getLayoutId maps
 * a tag back to an R.layout id by reflection.
 */
package com.ixbevik.spark;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.TextEditorBinding;
import app.ui.binding.BassEq6ModBindingImpl;
import app.ui.binding.FlangerModBindingImpl;
import app.ui.binding.ActionPanelBindingImpl;
import app.ui.binding.CloudControlsBinding;
import app.ui.binding.BassMasterDriveBindingImpl;
import app.ui.binding.ButtonGroupBinding;
import app.ui.binding.ToneScreenBinding;
import app.ui.binding.BassMuffDriveBindingImpl;
import app.ui.binding.PopupOneButtonWithIconBinding;
import app.ui.binding.BassPreampBindingImpl;
import app.ui.binding.TrebleBoosterDriveBindingImpl;
import app.ui.binding.InfoPanelBinding;
import app.ui.binding.BlackOpDriveBindingImpl;
import app.ui.binding.ScrollListBinding;
import app.ui.binding.TremolatorModBindingImpl;
import app.ui.binding.BoosterDriveBindingImpl;
import app.ui.binding.MetalMTDriveBindingImpl;
import app.ui.binding.TremoloModBindingImpl;
import app.ui.binding.PreampBindingImpl;
import app.ui.binding.NumberPickerBinding;
import app.ui.binding.TremoloSquareModBindingImpl;
import app.ui.binding.MicCompBindingImpl;
import app.ui.binding.PresetDetailBinding;
import app.ui.binding.ListItemBinding;
import app.ui.binding.TronModBindingImpl;
import app.ui.binding.ChordSettingsBinding;
import app.ui.binding.AiJamBinding;
import app.ui.binding.SettingsPanelBinding;
import app.ui.binding.TubeDriveBindingImpl;
import app.ui.binding.RedCompBindingImpl;
import app.ui.binding.MiniVibeModBindingImpl;
import app.ui.binding.TunerBinding2;
import app.ui.binding.PresetListBinding2;
import app.ui.binding.ControlDetailBinding;
import app.ui.binding.ReverbBindingImpl;
import app.ui.binding.MuTronModBindingImpl;
import app.ui.binding.UniVibeModBindingImpl;
import app.ui.binding.ClonerChorusModBindingImpl;
import app.ui.binding.ReverseDelayBindingImpl;
import app.ui.binding.MultiHeadDelayBindingImpl;
import app.ui.binding.VibratoModBindingImpl;
import app.ui.binding.ControlPanelBinding5;
import app.ui.binding.CloudItemBinding;
import app.ui.binding.WaverPanelBinding;
import app.ui.binding.EffectPanelBinding;
import app.ui.binding.RotaryModBindingImpl;
import app.ui.binding.Comp76BindingImpl;
import app.ui.binding.LoadingListBinding;
import app.ui.binding.MainPanelBindingImpl;
import app.ui.binding.SABDriverDriveBindingImpl;
import app.ui.binding.ProgressListBinding;
import app.ui.binding.PlayerBinding;
import app.ui.binding.ExtendedListItemBinding;
import app.ui.binding.PickerPanelBinding;
import app.ui.binding.ProgressListBinding2;
import app.ui.binding.RecyclerProgressBinding;
import app.ui.binding.VintageDelayBindingImpl;
import app.ui.binding.ItemActionsBinding;
import app.ui.binding.ListScreenBinding4;
import app.ui.binding.AiJamSettingsBinding;
import app.ui.binding.KnobToggleBinding;
import app.ui.binding.VocalBrilliantReverbBindingImpl;
import app.ui.binding.RecyclerPanelBindingImpl;
import app.ui.binding.JamSettingsBinding2;
import app.ui.binding.VideoTabBinding;
import app.ui.binding.AmpBindingImpl;
import app.ui.binding.VideoRecorderBinding2;
import app.ui.binding.OctaBassModBindingImpl;
import app.ui.binding.VocalChorusBindingImpl;
import app.ui.binding.JhAxisFuzzBindingImpl;
import app.ui.binding.VideoTabsBinding;
import app.ui.binding.AmpJhJtm45BindingImpl;
import app.ui.binding.DigitalChorusModBindingImpl;
import app.ui.binding.OpticalCompBindingImpl;
import app.ui.binding.VocalDriveBindingImpl;
import app.ui.binding.JhFuzzToneBindingImpl;
import app.ui.binding.CardItemBinding3;
import app.ui.binding.AmpJhMasterBindingImpl;
import app.ui.binding.DigitalDelayBindingImpl;
import app.ui.binding.WifiListBindingImpl;
import app.ui.binding.FrameBinding;
import app.ui.binding.VocalEchoBindingImpl;
import app.ui.binding.JhOctaviaBindingImpl;
import app.ui.binding.AmpJhSoundCity100BindingImpl;
import app.ui.binding.EchoFiltDelayBindingImpl;
import app.ui.binding.FuzzFaceDriveBindingImpl;
import app.ui.binding.OverDriveBindingImpl;
import app.ui.binding.VocalMellowReverbBindingImpl;
import app.ui.binding.JhSupaFuzzBindingImpl;
import app.ui.binding.EchoTapeDelayBindingImpl;
import app.ui.binding.ControlPanelBinding8;
import app.ui.binding.FxSelectorBinding;
import app.ui.binding.PhaserModBindingImpl;
import app.ui.binding.JhVooDooVibeJrBindingImpl;
import app.ui.binding.ProgressListBinding6;
import app.ui.binding.SliderPanelBinding;
import app.ui.binding.ToolbarBinding2;
import app.ui.binding.ButtonPanelBinding2;
import app.ui.binding.KlonCentaurSilverDriveBindingImpl;
import app.ui.binding.ViewPagerScreenBinding;
import app.ui.binding.AntiFeedbackModBindingImpl;
import app.ui.binding.GuitarEq6ModBindingImpl;
import app.ui.binding.PresetItemBinding3;
import app.ui.binding.LaCompBindingImpl;
import app.ui.binding.PresetItemBinding4;
import app.ui.binding.AutoWahModBindingImpl;
import app.ui.binding.PresetItemBinding5;
import app.ui.binding.GuitarMuffDriveBindingImpl;
import app.ui.binding.ActionButtonsBinding2;
import app.ui.binding.SustainCompBindingImpl;
import app.ui.binding.TabPagerBindingImpl;
import app.ui.binding.ActionButtonsBindingImpl;
import app.ui.binding.AmpJhSunn100BindingImpl;
import app.ui.binding.AmpJhSuperLead100BindingImpl;
import app.ui.binding.BassCompBindingImpl;
import app.ui.binding.PresetListBinding4;
import app.ui.binding.ButtonPanelBinding;
import app.ui.binding.SparkControlInfoBinding;
import app.ui.binding.WaveFormScreenBinding;

/**
 * Keeps no instance state: every method reads only the static layoutIds table or builds new
 * objects, so any number of instances behave alike. The internal ids never leave the class, since
 * callers pass and receive only R.layout ids, tag strings and binding objects.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The initial capacity of 118 is the number of layouts, so the array holds their entries
   * without growing; the other names put after them grow it. Keys are R.layout resource ids and values are the internal ids. A value
   * of 0 must never be stored, because get() also returns 0 for an absent key. A layout stored as
   * 0 would look foreign and getDataBinder would return null for it.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(118);

  static {
    // Each main layout name gets its own internal id, numbered from 1 to 119 in this block without
    // gaps, and each of those numbers has exactly one case in one of the three createBindingGroup
    // methods. An id from 120 to 150 would reach createBindingGroup3 and find no case there, and
    // an id above 150 would fall outside every branch of getDataBinder's switch; both would give
    // null.
    layoutIds.put(R.layout.activity_video_trimming, 1);
    layoutIds.put(R.layout.cloud_search, 2);
    layoutIds.put(R.layout.editor_amp, 3);
    layoutIds.put(R.layout.editor_amp_jh_jtm_45, 4);
    layoutIds.put(R.layout.editor_amp_jh_master, 5);
    layoutIds.put(R.layout.editor_amp_jh_sound_city_100, 6);
    layoutIds.put(R.layout.editor_amp_jh_sunn_100, 7);
    layoutIds.put(R.layout.editor_amp_jh_super_lead_100, 8);
    layoutIds.put(R.layout.editor_compressor_bass_comp, 9);
    layoutIds.put(R.layout.editor_compressor_comp_76, 10);
    layoutIds.put(R.layout.editor_compressor_la, 11);
    layoutIds.put(R.layout.editor_compressor_mic_comp, 12);
    layoutIds.put(R.layout.editor_compressor_optical_comp, 13);
    layoutIds.put(R.layout.editor_compressor_red, 14);
    layoutIds.put(R.layout.editor_compressor_sustain, 15);
    layoutIds.put(R.layout.editor_delay_digital, 16);
    layoutIds.put(R.layout.editor_delay_echo_filt, 17);
    layoutIds.put(R.layout.editor_delay_echo_tape, 18);
    layoutIds.put(R.layout.editor_delay_multi_head, 19);
    layoutIds.put(R.layout.editor_delay_reverse, 20);
    layoutIds.put(R.layout.editor_delay_vintage, 21);
    layoutIds.put(R.layout.editor_delay_vocal_echo, 22);
    layoutIds.put(R.layout.editor_drive_bass_muff, 23);
    layoutIds.put(R.layout.editor_drive_bassmaster, 24);
    layoutIds.put(R.layout.editor_drive_black_op, 25);
    layoutIds.put(R.layout.editor_drive_booster, 26);
    layoutIds.put(R.layout.editor_drive_fuzz_face, 27);
    layoutIds.put(R.layout.editor_drive_guitar_muff, 28);
    layoutIds.put(R.layout.editor_drive_jh_axis_fuzz, 29);
    layoutIds.put(R.layout.editor_drive_jh_fuzz_tone, 30);
    layoutIds.put(R.layout.editor_drive_jh_octavia, 31);
    layoutIds.put(R.layout.editor_drive_jh_supa_fuzz, 32);
    layoutIds.put(R.layout.editor_drive_klon_centaur_silver, 33);
    layoutIds.put(R.layout.editor_drive_metal_mt, 34);
    layoutIds.put(R.layout.editor_drive_over_drive, 35);
    layoutIds.put(R.layout.editor_drive_sab_driver, 36);
    layoutIds.put(R.layout.editor_drive_treble_booster, 37);
    layoutIds.put(R.layout.editor_drive_tube_drive, 38);
    layoutIds.put(R.layout.editor_drive_vocal_drive, 39);
    layoutIds.put(R.layout.editor_mod_jh_voodoo_vibe_jr, 40);
    layoutIds.put(R.layout.editor_modulation_anti_feedback, 41);
    layoutIds.put(R.layout.editor_modulation_auto_wah, 42);
    layoutIds.put(R.layout.editor_modulation_bass_eq6, 43);
    layoutIds.put(R.layout.editor_modulation_cloner_chorus, 44);
    layoutIds.put(R.layout.editor_modulation_digital_chorus, 45);
    layoutIds.put(R.layout.editor_modulation_flanger, 46);
    layoutIds.put(R.layout.editor_modulation_guitar_eq6, 47);
    layoutIds.put(R.layout.editor_modulation_mini_vibe, 48);
    layoutIds.put(R.layout.editor_modulation_mutron, 49);
    layoutIds.put(R.layout.editor_modulation_octa_bass, 50);
    // First id of the second block: (51 - 1) / 50 = 1 selects createBindingGroup2, while the entry
    // above, 50, gives (50 - 1) / 50 = 0 and stays with createBindingGroup1.
    layoutIds.put(R.layout.editor_modulation_phaser, 51);
    layoutIds.put(R.layout.editor_modulation_rotary, 52);
    layoutIds.put(R.layout.editor_modulation_tremolator, 53);
    layoutIds.put(R.layout.editor_modulation_tremolo, 54);
    layoutIds.put(R.layout.editor_modulation_tremolosquare, 55);
    layoutIds.put(R.layout.editor_modulation_tron, 56);
    layoutIds.put(R.layout.editor_modulation_uni_vibe, 57);
    layoutIds.put(R.layout.editor_modulation_vibrato, 58);
    layoutIds.put(R.layout.editor_modulation_vocal_chorus, 59);
    layoutIds.put(R.layout.editor_noisegate, 60);
    layoutIds.put(R.layout.editor_preamp, 61);
    layoutIds.put(R.layout.editor_preamp_bass_preamp, 62);
    layoutIds.put(R.layout.editor_reverb, 63);
    layoutIds.put(R.layout.editor_reverb_vocal_brilliant_reverb, 64);
    layoutIds.put(R.layout.editor_reverb_vocal_mellow_reverb, 65);
    layoutIds.put(R.layout.fragment_add_device, 66);
    layoutIds.put(R.layout.fragment_chord_list_dialog, 67);
    layoutIds.put(R.layout.fragment_chord_progression, 68);
    layoutIds.put(R.layout.fragment_cloud_tag_result, 69);
    layoutIds.put(R.layout.fragment_creative_control_info, 70);
    layoutIds.put(R.layout.fragment_device_detail, 71);
    layoutIds.put(R.layout.fragment_edit_cloud_preset_dialog, 72);
    layoutIds.put(R.layout.fragment_edit_preset, 73);
    layoutIds.put(R.layout.fragment_hint_cards_pager, 74);
    layoutIds.put(R.layout.fragment_impedance_picker, 75);
    layoutIds.put(R.layout.fragment_jam_chord_picker, 76);
    // Id 77 is one of two ids whose case accepts two tags, one per resource folder, and returns a
    // different binding class for each. No second key maps to 77, so only this name reaches those
    // classes.
    layoutIds.put(R.layout.fragment_jam_global_settings, 77);
    // Id 78 also accepts two tags; unlike 77 it has a second key further down that reaches the
    // same case.
    layoutIds.put(R.layout.fragment_jam_player, 78);
    layoutIds.put(R.layout.fragment_looper_mixer, 79);
    layoutIds.put(R.layout.fragment_looper_settings, 80);
    layoutIds.put(R.layout.fragment_menu, 81);
    layoutIds.put(R.layout.fragment_music_assistant, 82);
    layoutIds.put(R.layout.fragment_music_platform_track_list, 83);
    layoutIds.put(R.layout.fragment_my_presets_dialog, 84);
    layoutIds.put(R.layout.fragment_my_tone_cloud_preset, 85);
    layoutIds.put(R.layout.fragment_orientation_base, 86);
    layoutIds.put(R.layout.fragment_rich_progress, 87);
    layoutIds.put(R.layout.fragment_saved_song_list, 88);
    layoutIds.put(R.layout.fragment_song_detail, 89);
    layoutIds.put(R.layout.fragment_song_detail_tablet, 90);
    layoutIds.put(R.layout.fragment_song_page, 91);
    layoutIds.put(R.layout.fragment_spark_control_detail, 92);
    layoutIds.put(R.layout.fragment_spark_control_detail_base, 93);
    layoutIds.put(R.layout.fragment_tag_editor, 94);
    layoutIds.put(R.layout.fragment_trim_music, 95);
    layoutIds.put(R.layout.fragment_tuner, 96);
    layoutIds.put(R.layout.fragment_unlock_order_number_error, 97);
    layoutIds.put(R.layout.fragment_unlock_popup, 98);
    layoutIds.put(R.layout.fragment_video_recorder, 99);
    // Last id of the second block: (100 - 1) / 50 = 1, whereas the next entry gives (101 - 1) / 50
    // = 2 and moves to createBindingGroup3.
    layoutIds.put(R.layout.fragment_wifi_provision, 100);
    layoutIds.put(R.layout.item_song, 101);
    layoutIds.put(R.layout.layout_global_player_bar, 102);
    layoutIds.put(R.layout.layout_video_controller_view, 103);
    layoutIds.put(R.layout.layout_video_controller_view_landscape, 104);
    layoutIds.put(R.layout.popup_buttons_with_icon, 105);
    layoutIds.put(R.layout.popup_edit_preset, 106);
    layoutIds.put(R.layout.popup_input_impedance_selector, 107);
    layoutIds.put(R.layout.popup_one_button, 108);
    layoutIds.put(R.layout.popup_one_button_with_icon, 109);
    layoutIds.put(R.layout.popup_sigpath_bpm_picker, 110);
    layoutIds.put(R.layout.popup_two_and_one_buttons_with_icon, 111);
    layoutIds.put(R.layout.popup_two_buttons_horizontal, 112);
    layoutIds.put(R.layout.popup_two_buttons_vertical, 113);
    layoutIds.put(R.layout.popup_two_veritcal_buttons_with_icon, 114);
    layoutIds.put(R.layout.sigpath_tabview, 115);
    layoutIds.put(R.layout.song_presets_fragment, 116);
    layoutIds.put(R.layout.spark_control_fragment, 117);
    layoutIds.put(R.layout.tone_pager, 118);
    // The highest id in the table: (119 - 1) / 50 = 2 routes it to createBindingGroup3, where it
    // is the final case, so the third block holds 19 ids against 50 in each of the other two.
    layoutIds.put(R.layout.Y5, 119);
    // The code inflates these layouts under other names too: each stands for the same layout.
    layoutIds.put(R.layout.f, 1);
    // A second key never gets a case of its own. Looking up cloud_screen yields 2, so
    // getDataBinder runs the cloud_search case: the view gets a CloudItemBinding only when its
    // root tag is "layout/cloud_search_0", and any other tag throws IllegalArgumentException.
    layoutIds.put(R.layout.cloud_screen, 2);
    // These keys are not kept in id order, as 60 here comes before 3. Order only matters when two
    // keys hold the same resource value: put replaces the value of an existing key, so the later
    // put would win.
    layoutIds.put(R.layout.effect_section, 60);
    layoutIds.put(R.layout.amp, 3);
    layoutIds.put(R.layout.amp_jh_jtm45, 4);
    layoutIds.put(R.layout.amp_jh_super_lead100, 8);
    layoutIds.put(R.layout.amp_jh_master, 5);
    layoutIds.put(R.layout.amp_jh_sound_city100, 6);
    layoutIds.put(R.layout.amp_jh_sunn100, 7);
    layoutIds.put(R.layout.red_comp, 14);
    layoutIds.put(R.layout.bass_comp, 9);
    layoutIds.put(R.layout.comp76, 10);
    layoutIds.put(R.layout.la_comp, 11);
    layoutIds.put(R.layout.mic_comp, 12);
    layoutIds.put(R.layout.optical_comp, 13);
    layoutIds.put(R.layout.sustain_comp, 15);
    layoutIds.put(R.layout.vintage_delay, 21);
    layoutIds.put(R.layout.digital_delay, 16);
    layoutIds.put(R.layout.echo_filt_delay, 17);
    layoutIds.put(R.layout.echo_tape_delay, 18);
    layoutIds.put(R.layout.reverse_delay, 20);
    layoutIds.put(R.layout.multi_head_delay, 19);
    layoutIds.put(R.layout.vocal_echo, 22);
    // This entry and the 36 after it give the ids 23 through 59 one further key each, in step with
    // the main entries, so each of those ids is reached from two keys.
    layoutIds.put(R.layout.N, 23);
    layoutIds.put(R.layout.O, 24);
    layoutIds.put(R.layout.P, 25);
    layoutIds.put(R.layout.Q, 26);
    layoutIds.put(R.layout.R, 27);
    layoutIds.put(R.layout.S, 28);
    layoutIds.put(R.layout.T, 29);
    layoutIds.put(R.layout.U, 30);
    layoutIds.put(R.layout.V, 31);
    layoutIds.put(R.layout.W, 32);
    layoutIds.put(R.layout.X, 33);
    layoutIds.put(R.layout.Y, 34);
    layoutIds.put(R.layout.Z, 35);
    layoutIds.put(R.layout.a0, 36);
    layoutIds.put(R.layout.b0, 37);
    layoutIds.put(R.layout.c0, 38);
    layoutIds.put(R.layout.d0, 39);
    layoutIds.put(R.layout.g0, 40);
    layoutIds.put(R.layout.h0, 41);
    layoutIds.put(R.layout.i0, 42);
    layoutIds.put(R.layout.j0, 43);
    layoutIds.put(R.layout.k0, 44);
    layoutIds.put(R.layout.l0, 45);
    layoutIds.put(R.layout.m0, 46);
    layoutIds.put(R.layout.n0, 47);
    layoutIds.put(R.layout.o0, 48);
    layoutIds.put(R.layout.p0, 49);
    layoutIds.put(R.layout.q0, 50);
    // The block boundary falls between this entry and the one above: 50 stays with
    // createBindingGroup1 and 51 goes to createBindingGroup2, exactly as for the main names.
    layoutIds.put(R.layout.r0, 51);
    layoutIds.put(R.layout.s0, 52);
    layoutIds.put(R.layout.t0, 53);
    layoutIds.put(R.layout.u0, 54);
    layoutIds.put(R.layout.v0, 55);
    layoutIds.put(R.layout.w0, 56);
    layoutIds.put(R.layout.x0, 57);
    layoutIds.put(R.layout.y0, 58);
    layoutIds.put(R.layout.z0, 59);
    layoutIds.put(R.layout.preamp, 61);
    layoutIds.put(R.layout.bass_preamp, 62);
    layoutIds.put(R.layout.reverb, 63);
    layoutIds.put(R.layout.vocal_mellow_reverb, 65);
    layoutIds.put(R.layout.vocal_brilliant_reverb, 64);
    layoutIds.put(R.layout.H0, 66);
    layoutIds.put(R.layout.K0, 67);
    // Not every id gets a second key: 68 is skipped here, as are 71, 77, 85, 97, 98, 107, 110,
    // 114, 115, 118 and 119, which are reached only through their main names.
    layoutIds.put(R.layout.N0, 69);
    layoutIds.put(R.layout.T0, 70);
    layoutIds.put(R.layout.edit_list, 72);
    layoutIds.put(R.layout.u1, 74);
    layoutIds.put(R.layout.chord_picker, 76);
    // Id 78 keeps both of its binding classes through this key as well, because the case decides
    // by the tag found on the inflated root, not by which key was used for the lookup.
    layoutIds.put(R.layout.B1, 78);
    layoutIds.put(R.layout.L1, 79);
    layoutIds.put(R.layout.M1, 80);
    layoutIds.put(R.layout.n_menu, 81);
    layoutIds.put(R.layout.U1, 82);
    layoutIds.put(R.layout.W1, 83);
    layoutIds.put(R.layout.X1, 84);
    layoutIds.put(R.layout.a2, 86);
    layoutIds.put(R.layout.p2, 87);
    layoutIds.put(R.layout.r2, 88);
    layoutIds.put(R.layout.z2, 91);
    layoutIds.put(R.layout.A2, 92);
    layoutIds.put(R.layout.B2, 93);
    layoutIds.put(R.layout.list_base, 94);
    layoutIds.put(R.layout.wave_form, 95);
    layoutIds.put(R.layout.R2, 96);
    layoutIds.put(R.layout.W2, 99);
    layoutIds.put(R.layout.Z2, 100);
    layoutIds.put(R.layout.A4, 101);
    layoutIds.put(R.layout.divider_bar, 102);
    layoutIds.put(R.layout.x5, 103);
    layoutIds.put(R.layout.y5, 104);
    layoutIds.put(R.layout.I5, 106);
    layoutIds.put(R.layout.k6, 117);
    // Out of number order like effect_section; a lookup depends only on the key and its value, not
    // on when the pair was put.
    layoutIds.put(R.layout.h1, 73);
    layoutIds.put(R.layout.v1, 75);
    layoutIds.put(R.layout.w2, 89);
    layoutIds.put(R.layout.x2, 90);
    layoutIds.put(R.layout.Z5, 116);
    layoutIds.put(R.layout.G5, 105);
    // With popup_buttons_with_icon and the key above, three keys share 105; each leads to
    // ActionButtonsBindingImpl, and only when the root tag is "layout/popup_buttons_with_icon_0".
    layoutIds.put(R.layout.d_two_buttons, 105);
    layoutIds.put(R.layout.M5, 108);
    layoutIds.put(R.layout.N5, 109);
    layoutIds.put(R.layout.T5, 111);
    layoutIds.put(R.layout.U5, 112);
    layoutIds.put(R.layout.V5, 112);
    // Six keys in all map to 112: popup_two_buttons_horizontal, the two entries above and the
    // three from here on. Each resolves to case 112 and so to ActionButtonsBinding2, and a view
    // inflated under any of them must carry the root tag "layout/popup_two_buttons_horizontal_0",
    // or getDataBinder throws IllegalArgumentException.
    layoutIds.put(R.layout.dialog_action, 112);
    layoutIds.put(R.layout.dialog_device_disconnected, 112);
    layoutIds.put(R.layout.dialog_save_as_content, 112);
    layoutIds.put(R.layout.d_two_buttons_in_vertical, 113);
    // Worked case: getDataBinder(component, view, R.layout.dialog_confirm) reads 113 here, (113 -
    // 1) / 50 = 2 selects createBindingGroup3, and its case 113 returns ActionPanelBindingImpl
    // when the root tag is "layout/popup_two_buttons_vertical_0". The same holds for
    // popup_two_buttons_vertical and d_two_buttons_in_vertical, the other two keys for 113.
    layoutIds.put(R.layout.dialog_confirm, 113);
  }

  /**
   * Builds the binding for internal ids 1 to 50. component and view go unchanged to the binding
   * constructor, i is the id read from layoutIds and obj is the root view's tag, already checked
   * for null by getDataBinder. Each case accepts one exact tag string; any other tag throws
   * IllegalArgumentException naming what was received, so a known layout with the wrong tag fails
   * instead of returning null.
   */
  private final ViewDataBinding createBindingGroup1(DataBindingComponent component, View view, int i,
      Object obj) {
    switch(i) {
      case  1: {
        // The literal is on the left, so equals is called on a String and works for any obj type.
        // The expected tag is the resource folder, a slash, the layout name and "_0", the same
        // shape getLayoutId takes apart.
        if ("layout/activity_video_trimming_0".equals(obj)) {
          return new PlayerBinding(component, view);
        }
        // Reached when id 1 was found but the root carries some other tag, for instance one
        // written for a different layout; obj is whatever View.getTag returned, so the message
        // shows its string form.
        throw new IllegalArgumentException("The tag for activity_video_trimming is invalid. Received: " + obj);
      }
      case  2: {
        if ("layout/cloud_search_0".equals(obj)) {
          return new CloudItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cloud_search is invalid. Received: " + obj);
      }
      case  3: {
        if ("layout/editor_amp_0".equals(obj)) {
          return new AmpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_amp is invalid. Received: " + obj);
      }
      case  4: {
        if ("layout/editor_amp_jh_jtm_45_0".equals(obj)) {
          return new AmpJhJtm45BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_amp_jh_jtm_45 is invalid. Received: " + obj);
      }
      case  5: {
        if ("layout/editor_amp_jh_master_0".equals(obj)) {
          return new AmpJhMasterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_amp_jh_master is invalid. Received: " + obj);
      }
      case  6: {
        if ("layout/editor_amp_jh_sound_city_100_0".equals(obj)) {
          return new AmpJhSoundCity100BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_amp_jh_sound_city_100 is invalid. Received: " + obj);
      }
      case  7: {
        if ("layout/editor_amp_jh_sunn_100_0".equals(obj)) {
          return new AmpJhSunn100BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_amp_jh_sunn_100 is invalid. Received: " + obj);
      }
      case  8: {
        if ("layout/editor_amp_jh_super_lead_100_0".equals(obj)) {
          return new AmpJhSuperLead100BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_amp_jh_super_lead_100 is invalid. Received: " + obj);
      }
      case  9: {
        if ("layout/editor_compressor_bass_comp_0".equals(obj)) {
          return new BassCompBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_compressor_bass_comp is invalid. Received: " + obj);
      }
      case  10: {
        if ("layout/editor_compressor_comp_76_0".equals(obj)) {
          return new Comp76BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_compressor_comp_76 is invalid. Received: " + obj);
      }
      case  11: {
        if ("layout/editor_compressor_la_0".equals(obj)) {
          return new LaCompBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_compressor_la is invalid. Received: " + obj);
      }
      case  12: {
        if ("layout/editor_compressor_mic_comp_0".equals(obj)) {
          return new MicCompBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_compressor_mic_comp is invalid. Received: " + obj);
      }
      case  13: {
        if ("layout/editor_compressor_optical_comp_0".equals(obj)) {
          return new OpticalCompBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_compressor_optical_comp is invalid. Received: " + obj);
      }
      case  14: {
        if ("layout/editor_compressor_red_0".equals(obj)) {
          return new RedCompBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_compressor_red is invalid. Received: " + obj);
      }
      case  15: {
        if ("layout/editor_compressor_sustain_0".equals(obj)) {
          return new SustainCompBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_compressor_sustain is invalid. Received: " + obj);
      }
      case  16: {
        if ("layout/editor_delay_digital_0".equals(obj)) {
          return new DigitalDelayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_delay_digital is invalid. Received: " + obj);
      }
      case  17: {
        if ("layout/editor_delay_echo_filt_0".equals(obj)) {
          return new EchoFiltDelayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_delay_echo_filt is invalid. Received: " + obj);
      }
      case  18: {
        if ("layout/editor_delay_echo_tape_0".equals(obj)) {
          return new EchoTapeDelayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_delay_echo_tape is invalid. Received: " + obj);
      }
      case  19: {
        if ("layout/editor_delay_multi_head_0".equals(obj)) {
          return new MultiHeadDelayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_delay_multi_head is invalid. Received: " + obj);
      }
      case  20: {
        if ("layout/editor_delay_reverse_0".equals(obj)) {
          return new ReverseDelayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_delay_reverse is invalid. Received: " + obj);
      }
      case  21: {
        if ("layout/editor_delay_vintage_0".equals(obj)) {
          return new VintageDelayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_delay_vintage is invalid. Received: " + obj);
      }
      case  22: {
        if ("layout/editor_delay_vocal_echo_0".equals(obj)) {
          return new VocalEchoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_delay_vocal_echo is invalid. Received: " + obj);
      }
      case  23: {
        if ("layout/editor_drive_bass_muff_0".equals(obj)) {
          return new BassMuffDriveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_bass_muff is invalid. Received: " + obj);
      }
      case  24: {
        if ("layout/editor_drive_bassmaster_0".equals(obj)) {
          return new BassMasterDriveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_bassmaster is invalid. Received: " + obj);
      }
      case  25: {
        if ("layout/editor_drive_black_op_0".equals(obj)) {
          return new BlackOpDriveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_black_op is invalid. Received: " + obj);
      }
      case  26: {
        if ("layout/editor_drive_booster_0".equals(obj)) {
          return new BoosterDriveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_booster is invalid. Received: " + obj);
      }
      case  27: {
        if ("layout/editor_drive_fuzz_face_0".equals(obj)) {
          return new FuzzFaceDriveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_fuzz_face is invalid. Received: " + obj);
      }
      case  28: {
        if ("layout/editor_drive_guitar_muff_0".equals(obj)) {
          return new GuitarMuffDriveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_guitar_muff is invalid. Received: " + obj);
      }
      case  29: {
        if ("layout/editor_drive_jh_axis_fuzz_0".equals(obj)) {
          return new JhAxisFuzzBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_jh_axis_fuzz is invalid. Received: " + obj);
      }
      case  30: {
        if ("layout/editor_drive_jh_fuzz_tone_0".equals(obj)) {
          return new JhFuzzToneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_jh_fuzz_tone is invalid. Received: " + obj);
      }
      case  31: {
        if ("layout/editor_drive_jh_octavia_0".equals(obj)) {
          return new JhOctaviaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_jh_octavia is invalid. Received: " + obj);
      }
      case  32: {
        if ("layout/editor_drive_jh_supa_fuzz_0".equals(obj)) {
          return new JhSupaFuzzBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_jh_supa_fuzz is invalid. Received: " + obj);
      }
      case  33: {
        if ("layout/editor_drive_klon_centaur_silver_0".equals(obj)) {
          return new KlonCentaurSilverDriveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_klon_centaur_silver is invalid. Received: " + obj);
      }
      case  34: {
        if ("layout/editor_drive_metal_mt_0".equals(obj)) {
          return new MetalMTDriveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_metal_mt is invalid. Received: " + obj);
      }
      case  35: {
        if ("layout/editor_drive_over_drive_0".equals(obj)) {
          return new OverDriveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_over_drive is invalid. Received: " + obj);
      }
      case  36: {
        if ("layout/editor_drive_sab_driver_0".equals(obj)) {
          return new SABDriverDriveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_sab_driver is invalid. Received: " + obj);
      }
      case  37: {
        if ("layout/editor_drive_treble_booster_0".equals(obj)) {
          return new TrebleBoosterDriveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_treble_booster is invalid. Received: " + obj);
      }
      case  38: {
        if ("layout/editor_drive_tube_drive_0".equals(obj)) {
          return new TubeDriveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_tube_drive is invalid. Received: " + obj);
      }
      case  39: {
        if ("layout/editor_drive_vocal_drive_0".equals(obj)) {
          return new VocalDriveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_drive_vocal_drive is invalid. Received: " + obj);
      }
      case  40: {
        // This layout's name starts with editor_mod_ rather than editor_modulation_ like its
        // neighbours, and the tag literal has to repeat the resource name exactly, since equals
        // compares the whole string.
        if ("layout/editor_mod_jh_voodoo_vibe_jr_0".equals(obj)) {
          return new JhVooDooVibeJrBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_mod_jh_voodoo_vibe_jr is invalid. Received: " + obj);
      }
      case  41: {
        if ("layout/editor_modulation_anti_feedback_0".equals(obj)) {
          return new AntiFeedbackModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_anti_feedback is invalid. Received: " + obj);
      }
      case  42: {
        if ("layout/editor_modulation_auto_wah_0".equals(obj)) {
          return new AutoWahModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_auto_wah is invalid. Received: " + obj);
      }
      case  43: {
        if ("layout/editor_modulation_bass_eq6_0".equals(obj)) {
          return new BassEq6ModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_bass_eq6 is invalid. Received: " + obj);
      }
      case  44: {
        if ("layout/editor_modulation_cloner_chorus_0".equals(obj)) {
          return new ClonerChorusModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_cloner_chorus is invalid. Received: " + obj);
      }
      case  45: {
        if ("layout/editor_modulation_digital_chorus_0".equals(obj)) {
          return new DigitalChorusModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_digital_chorus is invalid. Received: " + obj);
      }
      case  46: {
        if ("layout/editor_modulation_flanger_0".equals(obj)) {
          return new FlangerModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_flanger is invalid. Received: " + obj);
      }
      case  47: {
        if ("layout/editor_modulation_guitar_eq6_0".equals(obj)) {
          return new GuitarEq6ModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_guitar_eq6 is invalid. Received: " + obj);
      }
      case  48: {
        if ("layout/editor_modulation_mini_vibe_0".equals(obj)) {
          return new MiniVibeModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_mini_vibe is invalid. Received: " + obj);
      }
      case  49: {
        if ("layout/editor_modulation_mutron_0".equals(obj)) {
          return new MuTronModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_mutron is invalid. Received: " + obj);
      }
      case  50: {
        if ("layout/editor_modulation_octa_bass_0".equals(obj)) {
          return new OctaBassModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_octa_bass is invalid. Received: " + obj);
      }
    }
    // Reached only for an id without a case; getDataBinder sends ids 1 to 50 here and each of them
    // has one, so for the current table a known id never ends on this null.
    return null;
  }

  /**
   * Same contract as createBindingGroup1, for ids 51 to 100. Cases 77 and 78 differ from the rest:
   * each accepts a plain "layout/" tag and a "layout-sw600dp/" tag and returns a different binding
   * class for each, so the class returned depends on which folder's layout produced the root view.
   */
  private final ViewDataBinding createBindingGroup2(DataBindingComponent component, View view, int i,
      Object obj) {
    switch(i) {
      case  51: {
        if ("layout/editor_modulation_phaser_0".equals(obj)) {
          return new PhaserModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_phaser is invalid. Received: " + obj);
      }
      case  52: {
        if ("layout/editor_modulation_rotary_0".equals(obj)) {
          return new RotaryModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_rotary is invalid. Received: " + obj);
      }
      case  53: {
        if ("layout/editor_modulation_tremolator_0".equals(obj)) {
          return new TremolatorModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_tremolator is invalid. Received: " + obj);
      }
      case  54: {
        if ("layout/editor_modulation_tremolo_0".equals(obj)) {
          return new TremoloModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_tremolo is invalid. Received: " + obj);
      }
      case  55: {
        if ("layout/editor_modulation_tremolosquare_0".equals(obj)) {
          return new TremoloSquareModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_tremolosquare is invalid. Received: " + obj);
      }
      case  56: {
        if ("layout/editor_modulation_tron_0".equals(obj)) {
          return new TronModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_tron is invalid. Received: " + obj);
      }
      case  57: {
        if ("layout/editor_modulation_uni_vibe_0".equals(obj)) {
          return new UniVibeModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_uni_vibe is invalid. Received: " + obj);
      }
      case  58: {
        if ("layout/editor_modulation_vibrato_0".equals(obj)) {
          return new VibratoModBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_vibrato is invalid. Received: " + obj);
      }
      case  59: {
        if ("layout/editor_modulation_vocal_chorus_0".equals(obj)) {
          return new VocalChorusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_modulation_vocal_chorus is invalid. Received: " + obj);
      }
      case  60: {
        // Both editor_noisegate and effect_section resolve to 60, so a root inflated under either
        // name has to carry this tag to get a KnobToggleBinding.
        if ("layout/editor_noisegate_0".equals(obj)) {
          return new KnobToggleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_noisegate is invalid. Received: " + obj);
      }
      case  61: {
        if ("layout/editor_preamp_0".equals(obj)) {
          return new PreampBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_preamp is invalid. Received: " + obj);
      }
      case  62: {
        if ("layout/editor_preamp_bass_preamp_0".equals(obj)) {
          return new BassPreampBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_preamp_bass_preamp is invalid. Received: " + obj);
      }
      case  63: {
        if ("layout/editor_reverb_0".equals(obj)) {
          return new ReverbBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_reverb is invalid. Received: " + obj);
      }
      case  64: {
        if ("layout/editor_reverb_vocal_brilliant_reverb_0".equals(obj)) {
          return new VocalBrilliantReverbBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_reverb_vocal_brilliant_reverb is invalid. Received: " + obj);
      }
      case  65: {
        if ("layout/editor_reverb_vocal_mellow_reverb_0".equals(obj)) {
          return new VocalMellowReverbBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for editor_reverb_vocal_mellow_reverb is invalid. Received: " + obj);
      }
      case  66: {
        if ("layout/fragment_add_device_0".equals(obj)) {
          return new PresetListBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_device is invalid. Received: " + obj);
      }
      case  67: {
        if ("layout/fragment_chord_list_dialog_0".equals(obj)) {
          return new ListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chord_list_dialog is invalid. Received: " + obj);
      }
      case  68: {
        if ("layout/fragment_chord_progression_0".equals(obj)) {
          return new PresetListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chord_progression is invalid. Received: " + obj);
      }
      case  69: {
        if ("layout/fragment_cloud_tag_result_0".equals(obj)) {
          return new CloudControlsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cloud_tag_result is invalid. Received: " + obj);
      }
      case  70: {
        if ("layout/fragment_creative_control_info_0".equals(obj)) {
          return new ExtendedListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_creative_control_info is invalid. Received: " + obj);
      }
      case  71: {
        if ("layout/fragment_device_detail_0".equals(obj)) {
          return new RecyclerPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_detail is invalid. Received: " + obj);
      }
      case  72: {
        if ("layout/fragment_edit_cloud_preset_dialog_0".equals(obj)) {
          return new ButtonPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_cloud_preset_dialog is invalid. Received: " + obj);
      }
      case  73: {
        if ("layout/fragment_edit_preset_0".equals(obj)) {
          return new PresetDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_preset is invalid. Received: " + obj);
      }
      case  74: {
        if ("layout/fragment_hint_cards_pager_0".equals(obj)) {
          return new TabPagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hint_cards_pager is invalid. Received: " + obj);
      }
      case  75: {
        if ("layout/fragment_impedance_picker_0".equals(obj)) {
          return new PickerPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_impedance_picker is invalid. Received: " + obj);
      }
      case  76: {
        if ("layout/fragment_jam_chord_picker_0".equals(obj)) {
          return new AiJamBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_jam_chord_picker is invalid. Received: " + obj);
      }
      case  77: {
        if ("layout/fragment_jam_global_settings_0".equals(obj)) {
          return new AiJamSettingsBinding(component, view);
        }
        // A second accepted tag, from the layout-sw600dp folder, the Android qualifier for a
        // smallest width of at least 600dp; its binding class is JamSettingsBinding2 rather than
        // AiJamSettingsBinding, and both come back typed only as ViewDataBinding.
        if ("layout-sw600dp/fragment_jam_global_settings_0".equals(obj)) {
          return new JamSettingsBinding2(component, view);
        }
        // Any third tag, for example one from another qualified folder, ends here.
        throw new IllegalArgumentException("The tag for fragment_jam_global_settings is invalid. Received: " + obj);
      }
      case  78: {
        // The sw600dp tag is tested first here but second in case 77; a tag equals at most one
        // literal, so the order of the two checks does not change the result.
        if ("layout-sw600dp/fragment_jam_player_0".equals(obj)) {
          return new SettingsPanelBinding(component, view);
        }
        if ("layout/fragment_jam_player_0".equals(obj)) {
          return new ChordSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_jam_player is invalid. Received: " + obj);
      }
      case  79: {
        if ("layout/fragment_looper_mixer_0".equals(obj)) {
          return new ControlPanelBinding8(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_looper_mixer is invalid. Received: " + obj);
      }
      case  80: {
        if ("layout/fragment_looper_settings_0".equals(obj)) {
          return new SliderPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_looper_settings is invalid. Received: " + obj);
      }
      case  81: {
        if ("layout/fragment_menu_0".equals(obj)) {
          return new ScrollListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + obj);
      }
      case  82: {
        if ("layout/fragment_music_assistant_0".equals(obj)) {
          return new WaverPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music_assistant is invalid. Received: " + obj);
      }
      case  83: {
        if ("layout/fragment_music_platform_track_list_0".equals(obj)) {
          return new LoadingListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music_platform_track_list is invalid. Received: " + obj);
      }
      case  84: {
        if ("layout/fragment_my_presets_dialog_0".equals(obj)) {
          return new ProgressListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_presets_dialog is invalid. Received: " + obj);
      }
      case  85: {
        if ("layout/fragment_my_tone_cloud_preset_0".equals(obj)) {
          return new RecyclerProgressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_tone_cloud_preset is invalid. Received: " + obj);
      }
      case  86: {
        if ("layout/fragment_orientation_base_0".equals(obj)) {
          return new FrameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_orientation_base is invalid. Received: " + obj);
      }
      case  87: {
        if ("layout/fragment_rich_progress_0".equals(obj)) {
          return new ControlPanelBinding5(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rich_progress is invalid. Received: " + obj);
      }
      case  88: {
        if ("layout/fragment_saved_song_list_0".equals(obj)) {
          return new ProgressListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_saved_song_list is invalid. Received: " + obj);
      }
      case  89: {
        if ("layout/fragment_song_detail_0".equals(obj)) {
          return new VideoTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_song_detail is invalid. Received: " + obj);
      }
      case  90: {
        if ("layout/fragment_song_detail_tablet_0".equals(obj)) {
          return new VideoTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_song_detail_tablet is invalid. Received: " + obj);
      }
      case  91: {
        if ("layout/fragment_song_page_0".equals(obj)) {
          return new ListScreenBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_song_page is invalid. Received: " + obj);
      }
      case  92: {
        if ("layout/fragment_spark_control_detail_0".equals(obj)) {
          return new ControlDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_spark_control_detail is invalid. Received: " + obj);
      }
      case  93: {
        if ("layout/fragment_spark_control_detail_base_0".equals(obj)) {
          return new SparkControlInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_spark_control_detail_base is invalid. Received: " + obj);
      }
      case  94: {
        if ("layout/fragment_tag_editor_0".equals(obj)) {
          return new TextEditorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tag_editor is invalid. Received: " + obj);
      }
      case  95: {
        if ("layout/fragment_trim_music_0".equals(obj)) {
          return new WaveFormScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_trim_music is invalid. Received: " + obj);
      }
      case  96: {
        if ("layout/fragment_tuner_0".equals(obj)) {
          return new TunerBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tuner is invalid. Received: " + obj);
      }
      case  97: {
        if ("layout/fragment_unlock_order_number_error_0".equals(obj)) {
          return new ItemActionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_unlock_order_number_error is invalid. Received: " + obj);
      }
      case  98: {
        if ("layout/fragment_unlock_popup_0".equals(obj)) {
          return new PresetItemBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_unlock_popup is invalid. Received: " + obj);
      }
      case  99: {
        if ("layout/fragment_video_recorder_0".equals(obj)) {
          return new VideoRecorderBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_recorder is invalid. Received: " + obj);
      }
      case  100: {
        if ("layout/fragment_wifi_provision_0".equals(obj)) {
          return new WifiListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_wifi_provision is invalid. Received: " + obj);
      }
    }
    // As in createBindingGroup1, only an id without a case reaches this null; ids 51 to 100 each
    // have one.
    return null;
  }

  /**
   * Same contract for ids 101 to 119. getDataBinder would route 120 to 150 here as well, since
   * (150 - 1) / 50 = 2, but the switch has no case for them and they would fall through to the
   * final null; the table holds none of those ids.
   */
  private final ViewDataBinding createBindingGroup3(DataBindingComponent component, View view, int i,
      Object obj) {
    switch(i) {
      case  101: {
        if ("layout/item_song_0".equals(obj)) {
          return new CardItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for item_song is invalid. Received: " + obj);
      }
      case  102: {
        if ("layout/layout_global_player_bar_0".equals(obj)) {
          return new ToolbarBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_global_player_bar is invalid. Received: " + obj);
      }
      case  103: {
        if ("layout/layout_video_controller_view_0".equals(obj)) {
          return new MainPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_controller_view is invalid. Received: " + obj);
      }
      case  104: {
        if ("layout/layout_video_controller_view_landscape_0".equals(obj)) {
          return new EffectPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_controller_view_landscape is invalid. Received: " + obj);
      }
      case  105: {
        if ("layout/popup_buttons_with_icon_0".equals(obj)) {
          return new ActionButtonsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_buttons_with_icon is invalid. Received: " + obj);
      }
      case  106: {
        if ("layout/popup_edit_preset_0".equals(obj)) {
          return new PresetItemBinding5(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_edit_preset is invalid. Received: " + obj);
      }
      case  107: {
        if ("layout/popup_input_impedance_selector_0".equals(obj)) {
          return new InfoPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_input_impedance_selector is invalid. Received: " + obj);
      }
      case  108: {
        if ("layout/popup_one_button_0".equals(obj)) {
          return new ButtonPanelBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_one_button is invalid. Received: " + obj);
      }
      case  109: {
        if ("layout/popup_one_button_with_icon_0".equals(obj)) {
          return new PopupOneButtonWithIconBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_one_button_with_icon is invalid. Received: " + obj);
      }
      case  110: {
        if ("layout/popup_sigpath_bpm_picker_0".equals(obj)) {
          return new NumberPickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_sigpath_bpm_picker is invalid. Received: " + obj);
      }
      case  111: {
        if ("layout/popup_two_and_one_buttons_with_icon_0".equals(obj)) {
          return new PresetItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_two_and_one_buttons_with_icon is invalid. Received: " + obj);
      }
      case  112: {
        if ("layout/popup_two_buttons_horizontal_0".equals(obj)) {
          return new ActionButtonsBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_two_buttons_horizontal is invalid. Received: " + obj);
      }
      case  113: {
        if ("layout/popup_two_buttons_vertical_0".equals(obj)) {
          return new ActionPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_two_buttons_vertical is invalid. Received: " + obj);
      }
      case  114: {
        if ("layout/popup_two_veritcal_buttons_with_icon_0".equals(obj)) {
          return new ButtonGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_two_veritcal_buttons_with_icon is invalid. Received: " + obj);
      }
      case  115: {
        if ("layout/sigpath_tabview_0".equals(obj)) {
          return new FxSelectorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sigpath_tabview is invalid. Received: " + obj);
      }
      case  116: {
        if ("layout/song_presets_fragment_0".equals(obj)) {
          return new ProgressListBinding6(component, view);
        }
        throw new IllegalArgumentException("The tag for song_presets_fragment is invalid. Received: " + obj);
      }
      case  117: {
        if ("layout/spark_control_fragment_0".equals(obj)) {
          return new ViewPagerScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for spark_control_fragment is invalid. Received: " + obj);
      }
      // tone_pager has no second key, so only R.layout.tone_pager reaches this case.
      case  118: {
        if ("layout/tone_pager_0".equals(obj)) {
          return new ToneScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for tone_pager is invalid. Received: " + obj);
      }
      case  119: {
        if ("layout/Y5_0".equals(obj)) {
          // Unlike the other binding classes built here, this one is written with its package,
          // databinding, instead of being imported from app.ui.binding.
          return new databinding.SignalChainTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for Y5 is invalid. Received: " + obj);
      }
    }
    return null;
  }

  /**
   * The data binding runtime consults the mappers listed here as well as this one, so a layout id
   * absent from layoutIds can still be bound by a dependency that holds it in its own table.
   * Nothing in this class calls the method; it only builds the list.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for exactly the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // A new mapper object is created on each call, as is the list; nothing is cached, so every
    // call returns a distinct list holding new instances.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // This is the mapper generated for the com.ixbevik.controls module, which holds that
    // module's own layout table.
    result.add(new com.ixbevik.controls.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolution runs R.layout id, then internal id through layoutIds, then factory method by (id -
   * 1) / 50, then binding class by tag. Besides a binding there are three outcomes: null for a
   * layout the table does not hold, RuntimeException when a known layout's root has no tag, and
   * IllegalArgumentException from the factory method when the tag is not the one it expects.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get gives 0 for a key that was never put, so an id missing from the static
    // block reads as 0 here and skips straight to the final null without touching the view.
    int id = layoutIds.get(layoutId);
    // Only positive values mark a layout of this table; 0 is the missing-key result and no
    // negative value is ever put, so > 0 and != 0 agree for every stored entry.
    if(id > 0) {
      Object tag = view.getTag();
      // Checked before dispatch, so the factory methods always receive a non-null obj; a root with
      // no tag stops here with RuntimeException rather than reaching a case and failing its equals
      // test.
      if(tag == null) {
        // The message does not say which layout was being bound; the layoutId argument identifies
        // it.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split into groups of 50 ids, one factory method per group.
      switch((id - 1) / 50) {
        // Worked example: R.layout.fragment_tuner reads 96, integer division gives (96 - 1) / 50 =
        // 1, so case 1 calls createBindingGroup2, whose case 96 returns TunerBinding2 when the tag
        // is "layout/fragment_tuner_0". Ids 1 and 50 both give 0 here.
        case 0: {
          // The id is passed on unchanged: each group switches on the full id, not on an offset
          // within its block, so case numbers in every group equal the values in layoutIds.
          return createBindingGroup1(component, view, id, tag);
        }
        case 1: {
          return createBindingGroup2(component, view, id, tag);
        }
        case 2: {
          return createBindingGroup3(component, view, id, tag);
        }
      }
    }
    // Reached for a layout that is not in the table; with the highest stored id at 119 the switch
    // index never exceeds 2, so every stored id goes to one of the three cases above.
    return null;
  }

  /**
   * Overload for a layout inflated as several root views. It returns null for a null or empty
   * array; for a layout in the table it reads the tag of the first view and throws
   * RuntimeException when that tag is null, just as the single-view overload does.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Testing null before length avoids a NullPointerException, and the length test keeps views[0]
    // below from throwing ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: 0 means the layout is not in this table, and then
    // no tag is read at all.
    int id = layoutIds.get(layoutId);
    if(id > 0) {
      // Only views[0] is inspected; the tags of the other root views are not read.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The layout whose root carries tag ("layout/name_0", or "layout-sw600dp/name_0"), when this
   * table holds it; 0 otherwise.
   */
  @Override
  public int getLayoutId(String tag) {
    // Three guards run before any reflection: a null tag, a tag without the "_0" suffix and a tag
    // without a folder separator all give 0. Because the tag ends in "_0", the first '/' sits at
    // least three characters from the end, so the substring below always has begin <= end and
    // cannot throw.
    if (tag == null || !tag.endsWith("_0") || tag.indexOf('/') < 0) {
      return 0;
    }
    try {
      // The text between the first '/' and the "_0" suffix is looked up as a public field of
      // R.layout, whose fields are static ints, so getInt(null) reads it without an instance.
      // Example: "layout-sw600dp/fragment_jam_player_0" has its '/' at index 14, so substring(15,
      // length - 2) yields "fragment_jam_player".
      int layoutId = R.layout.class.getField(tag.substring(tag.indexOf('/') + 1, tag.length() - 2)).getInt(null);
      // The reflected id is returned only if this table holds it: fragment_jam_player maps to 78,
      // so R.layout.fragment_jam_player comes back, while a name that is a field of R.layout but
      // was never put in layoutIds gives 0.
      return layoutIds.get(layoutId) > 0 ? layoutId : 0;
    } catch (ReflectiveOperationException e) {
      // NoSuchFieldException, when the name is no public field of R.layout, and
      // IllegalAccessException both extend ReflectiveOperationException, so either gives 0; an
      // unchecked exception from getInt would still propagate to the caller.
      return 0;
    }
  }

  /**
   * The layouts of this module declare no BR ids.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The argument is ignored and no lookup is made, so valid and invalid ids alike give null.
    return null;
  }
}
