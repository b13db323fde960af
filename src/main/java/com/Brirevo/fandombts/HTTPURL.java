package com.Brirevo.fandombts;

import android.os.AsyncTask;

//주소를 받아 와서 결과를 UI 스레드에서 알려 주는 클래스
public class HTTPURL extends AsyncTask<String, Integer, String> {

	public interface URL_Result {
		void dataDownloadedSuccessfully(String data);
		void dataDownloadFailed();
	}

	URL_Result listener;

	public void setDataDownloadListener(URL_Result listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... url) {
		try {
			return Common.fetch(url[0]);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener == null) return;
		if (result == null) listener.dataDownloadFailed();
		else listener.dataDownloadedSuccessfully(result);
	}
}
