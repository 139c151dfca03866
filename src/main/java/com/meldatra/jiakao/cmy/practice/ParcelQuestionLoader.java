/*
 * Rebuilds practice records from a byte array holding a marshalled Parcel and delivers them to the
 * callback synchronously inside start, with no background loader and nothing to cancel.
 */
package com.meldatra.jiakao.cmy.practice;

import android.content.Context;
import android.os.Parcel;

import com.meldatra.jiakao.cmy.model.AnswerRecord;

import java.util.ArrayList;

public final class ParcelQuestionLoader extends PracticeLoader {

    private byte[] data;

    public ParcelQuestionLoader(Context context, Callback callback, byte[] data) {
        super(context, callback);

        this.data = data;
    }

    @Override
    public final void start() {
        super.start();

        // With null data, start returns without calling the callback.
        if (data != null) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            // Rewinds after unmarshall so reading begins at the count, an int followed by that
            // many records.
            parcel.setDataPosition(0);

            ArrayList<AnswerRecord> records = new ArrayList<AnswerRecord>();
            int size = parcel.readInt();
            for (int i = 0; i < size; ++i) {
                AnswerRecord record = new AnswerRecord();
                record.readFromParcel(parcel);
                records.add(record);
            }
            parcel.recycle();
            callback.onLoaded(records);
        }
    }

    @Override
    public final void stop() {
        super.stop();
    }

}
