/*
 * Turns the text, character by character, into timed calls to FlashLightActivity.turnOn and
 * turnOff on its own thread, then reports to the handler given at construction. setMorseRun must
 * come before the thread starts; otherwise no character is sent and no message goes out.
 * setMorseStop clears the flag and then interrupts the sleeping worker, so run falls through to
 * the last turnOff.
 */
package com.jalsavio.android.flashlight;

import android.content.Context;
import android.os.Handler;

/**
 * Flashes a text in International Morse code: a dot is one unit of light, a dash three, with one
 * unit dark between the signs of a character, three between characters and seven at a space.
 * Letters and digits are sent, other characters skipped. At the end it sends message 1 when there
 * was nothing to send, then message 0. A stop leaves the torch off and sends nothing.
 */
public class MorseThread implements Runnable {

	static final int UNIT = 200;

	private static final String[] LETTERS = {
		".-", "-...", "-.-.", "-..", ".", "..-.", "--.", "....", "..", ".---", "-.-", ".-..", "--",
		"-.", "---", ".--.", "--.-", ".-.", "...", "-", "..-", "...-", ".--", "-..-", "-.--", "--.."
	};
	private static final String[] DIGITS = {
		"-----", ".----", "..---", "...--", "....-", ".....", "-....", "--...", "---..", "----."
	};

	private final String text;
	private final Handler handler;
	private volatile boolean morseRun = false;
	private volatile Thread worker;

	public MorseThread(String text, Handler handler, Context context) {
		this.text = text;
		this.handler = handler;
	}

	public void setMorseRun(){
		morseRun = true;
	}

	public void setMorseStop(){
		morseRun = false;
		Thread t = worker;
		if(t != null){
			t.interrupt();
		}
	}

	@Override
	public void run() {
		worker = Thread.currentThread();
		boolean sent = false;
		// gap is the dark time, in units, before the next character that is sent. It starts at 3,
		// becomes 7 at a space and goes back to 3 once a character is sent. For "A B": 600 ms
		// dark, then A as 200 on, 200 off, 600 on; then 1400 ms dark before B.
		int gap = 3;
		try {
			// The steady light may be on: the first sign starts after a dark gap.
			FlashLightActivity.turnOff();
			for(char c : text.toCharArray()){
				String code = codeOf(c);
				if(c == ' '){
					gap = 7;
				}else if(code != null && morseRun){
					Thread.sleep(gap * UNIT);
					for(int i = 0; i < code.length(); i++){
						if(i > 0){
							Thread.sleep(UNIT);
						}
						FlashLightActivity.turnOn();
						Thread.sleep((code.charAt(i) == '-' ? 3 : 1) * UNIT);
						FlashLightActivity.turnOff();
					}
					sent = true;
					gap = 3;
				}
			}
		} catch (InterruptedException e) {
			// setMorseStop ends the text early.
		}
		FlashLightActivity.turnOff();
		if(morseRun){
			if(!sent){
				handler.sendEmptyMessage(1);
			}
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Upper-cases c, then indexes LETTERS by its offset from 'A' or DIGITS by its offset from '0'.
	 * For example, 'c' becomes 'C', index 2, "-.-.". Anything else, space included, gives null.
	 */
	private static String codeOf(char c){
		char upper = Character.toUpperCase(c);
		if(upper >= 'A' && upper <= 'Z'){
			return LETTERS[upper - 'A'];
		}
		if(c >= '0' && c <= '9'){
			return DIGITS[c - '0'];
		}
		return null;
	}
}
