package com.zenvitor.android.tutorials;

class EmptyTutorialHolder 
{
}
