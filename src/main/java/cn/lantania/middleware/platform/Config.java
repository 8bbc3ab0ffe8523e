package cn.lantania.middleware.platform;

public class Config
{
	/**
	 * The same number is passed as a literal in LantaNiaPlatform.init, so change both
	 * together.
	 */
	public static final long APPID=101052944;

	public static final String APPKEY="YOUR_APP_KEY";
}
