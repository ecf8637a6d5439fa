package com.alvetra.android.caponate;

public class Command {
	// 5 is the exit command
	public byte action;
}
