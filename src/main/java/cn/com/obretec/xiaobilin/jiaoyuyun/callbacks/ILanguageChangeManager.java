package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

/**
 * Reads and writes the stored language choice and turns it into a locale string.
 */
public interface ILanguageChangeManager {
 /**
  * read the LanguageConfig
  * @return LanguageConfig
  */
 LanguageConfig read();
 
 /**
  * save the LanguageConfig
  * @param languageConfig
  */
 void save(LanguageConfig languageConfig);
 
 /**
  * getLanguage Type From LanguageConfig
  * @return Language Type
  */
 String getLanguage();

}
