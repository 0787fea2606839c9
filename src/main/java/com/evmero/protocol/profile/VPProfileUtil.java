package com.evmero.protocol.profile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The one table of the watch protocol: byte 0 of every packet is the opcode of its action.
 */
public class VPProfileUtil {
    /**
     * The action of a packet whose opcode is not in the table; nothing handles it.
     */
    public static final String UNKNOWN_ACTION = "unknown_oprate";

    /**
     * Index i holds the action of opcode i + 1. Messages use VpContentUtil's own marker, 0xC2.
     */
    private static final String[] ACTIONS = {
            "pwd_comfirm_oprate", "pwd_modify_oprate", "function_support_oprate", "device_msg_oprate",
            "custom_setting_oprate", "read_battery_oprate", "enter_oad_oprate", "read_current_sport_oprate",
            "read_current_sport_sportmodel_oprate", "head_gsensor", "heart_read_oprate", "bp_oprate",
            "bp_model_setting_oprate", "breath_read_oprate", "spo2h_read_oprate", "all_setting_oprate",
            "spo2h_breath_break_remind_oprate", "fatigue_read_oprate", "drink_oprate", "person_info_oprate",
            "take_photo_oprate", "alarm_oprate", "long_seat_oprate", "change_watch_language_oprate",
            "night_turn_opeate", "find_watch_by_phon_oprate", "heart_waring_oprate", "women_mense_setting_oprate",
            "count_down_oprate", "sport_model_openclose_oprate", "screen_ligth_oprate", "screen_style_oprate",
            "screen_ligth_time_oprate", "check_wear_oprate", "disconnect_oprate", "offhook_idle_phone_oprate",
            "clear_device_data_oprate", "ecg_data_app_detect_oprate", "device_find_phone_oprate", "device_sos_oprate",
            "device_take_photo_oprate", "device_control_phone_oprate", "read_battery_sleep", "read_battery_original",
            "origal_df_oprate", "read_battery_spo2h_original", "hrv_origan_oprate", "ecg_data_get_id_oprate",
            "ecg_data_use_id_oprate", "sport_model_origin_oprate", "multi_alarm_oprate",
    };
    private static final int MSG_CONTENT_OPCODE = 0xC2;
    private static final String MSG_CONTENT_ACTION = "device_msg_content_oprate";

    /**
     * Multi-packet reads: the manager hands them to the operate objects it keeps.
     */
    private static final Set<String> MULTI_PACKET_ACTIONS = new HashSet<>(Arrays.asList(
            "read_battery_sleep", "read_battery_original", "origal_df_oprate", "read_battery_spo2h_original",
            "hrv_origan_oprate", "ecg_data_get_id_oprate", "ecg_data_use_id_oprate", "sport_model_origin_oprate",
            "multi_alarm_oprate"));

    private static final Map<String, Integer> OPCODES = new HashMap<>();

    static {
        for (int i = 0; i < ACTIONS.length; i++) {
            OPCODES.put(ACTIONS[i], i + 1);
        }
        OPCODES.put(MSG_CONTENT_ACTION, MSG_CONTENT_OPCODE);
    }

    /**
     * The action a notified packet stands for; UNKNOWN_ACTION for an empty packet, an opcode not in
     * the table or a characteristic other than the reply one. Never null.
     */
    public static String getAction(UUID uuid, byte[] value) {
        if (!VPProfile.BATTERY_READ_UUID.equals(uuid) || value == null || value.length == 0) {
            return UNKNOWN_ACTION;
        }
        int opcode = value[0] & 0xFF;
        if (opcode == MSG_CONTENT_OPCODE) {
            return MSG_CONTENT_ACTION;
        }
        return opcode >= 1 && opcode <= ACTIONS.length ? ACTIONS[opcode - 1] : UNKNOWN_ACTION;
    }

    /**
     * True for the single-reply actions, which go through VPOperateFactory and VPOperateListener.
     */
    public static boolean isContainAction(String action) {
        return OPCODES.containsKey(action) && !MULTI_PACKET_ACTIONS.contains(action);
    }

    /**
     * The opcode that starts a packet of this action.
     */
    public static byte getOpcode(String action) {
        Integer opcode = OPCODES.get(action);
        if (opcode == null) {
            throw new IllegalArgumentException("no opcode for " + action);
        }
        return (byte) (int) opcode;
    }
}
