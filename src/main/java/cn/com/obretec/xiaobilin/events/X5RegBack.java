/*
 * Wraps one string, settable at construction or later through setReg.
 */
package cn.com.obretec.xiaobilin.events;

public class X5RegBack {
	String reg;

	public String getReg() {
		return reg;
	}

	public void setReg(String reg) {
		this.reg = reg;
	}

	public X5RegBack(String reg) {
		this.reg = reg;
	}
}
