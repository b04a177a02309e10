/*
 * Holds the task card's entries and answers, for each task, which status it is in and where its
 * link leads.
 */
package com.platform.usercenter.vip.data.vo;

import android.content.Context;

import com.platform.usercenter.newcommon.router.LinkInfo;
import com.platform.usercenter.newcommon.router.LinkInfoHelp;

import java.util.List;

/** TASK: the featured tasks; each task is to do (status "0"), to claim ("1") or done ("2"). */
public class VipHomeFeatureTaskDto extends VipHomeDto.HomeDto {
    /**
     * Only to-do and to-claim have constants; any other value, null included, makes both checks
     * false.
     */
    public static final String STATUS_INIT = "0";
    public static final String STATUS_REWARD = "1";

    public List<TaskItem> contents;
    public boolean aloneData;

    public static class TaskItem extends CardItemData {
        public String taskId;
        public String eventId;
        public String taskRecordId;
        public String source;
        public String taskDataType;
        public String taskActionStatus;
        public transient String cardId;
        public transient String cardName;
        public transient String index;

        /**
         * Calls equals on the constant, so a null taskActionStatus gives false rather than
         * throwing.
         */
        public boolean isInitStatus() {
            return STATUS_INIT.equals(taskActionStatus);
        }

        public boolean isRewardStatus() {
            return STATUS_REWARD.equals(taskActionStatus);
        }

        /**
         * Returns null when linkInfo is null; otherwise parses it through getLinkDataAccount,
         * which falls back to an empty LinkDataAccount, and passes that to LinkInfoHelp.
         */
        public LinkInfo getLinkInfo(Context context) {
            return linkInfo == null ? null : LinkInfoHelp.getLinkInfoFromAccount(context, getLinkDataAccount());
        }
    }
}
