/*
 * Asks the chat manager on a background thread to fetch the owner's voice message, then refreshes
 * the owner's adapter on the main thread once that call returns.
 */
package com.dalvivan.me.adapter;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class FetchMessageTask extends AsyncTask<Void, Void, Void> {
    final VoicePlayer owner;

    FetchMessageTask(VoicePlayer owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        EMChatManager.getInstance().asyncFetchMessage(owner.message);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        owner.adapter.notifyDataSetChanged();
    }
}
