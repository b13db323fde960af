package com.Brirevo.fandombts;

import android.support.v4.app.Fragment;

//이미지 화면들의 공통 부모
public abstract class BaseFragment extends Fragment {
}
