/*
 * Reads and stores a LanguageConfig and exposes the current language as a string.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

public interface ILanguageChangeManager {

	String getLanguage();

	LanguageConfig read();

	void save(LanguageConfig config);

}
