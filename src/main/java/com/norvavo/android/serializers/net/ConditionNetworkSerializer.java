/*
 * Converts a condition model into a network message by handing its data to the message constructor
 * and copying its timestamp onto the message.
 */
package com.norvavo.android.serializers.net;

import com.norvavo.android.messages.BaseMessage;
import com.norvavo.android.messages.ConditionMessage;
import com.norvavo.android.model.ConditionModel;

public class ConditionNetworkSerializer {
	public static BaseMessage toNetwork(ConditionModel conditionModel) {

		ConditionMessage conditionMessage = new ConditionMessage(conditionModel.getData());
		conditionMessage.setTimestamp(conditionModel.getTimestamp());
		return conditionMessage;
	}
}
