package com.Player.Core.CoustomFun.Request;

import com.Player.Core.CoustomFun.Entity.DevRecordPlan;

/**
 * JSON command with a DevRecordPlan value.
 */
public class SetRecordPlanRequest extends ComRequest {
    public DevRecordPlan Value;
}
