package com.Brirevo.fandombts;

//임시 스토리 한 편 보기 (ViewNumber = 임시 글 번호)
public class TempWebviewActivity extends WebviewActivity {

	@Override
	String PageUrl(String ViewNumber) {
		return Common.SERVER + "/TempStory/BTS_Action.php?Type=View&ViewNumber=" + ViewNumber;
	}
}
