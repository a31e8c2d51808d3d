/*
 * Holds extra download parameters and compares two sets of them field by field.
 */
package cn.uc.downloadlib.parameter;

public class TaskParamExtra {
	public String headMd5;
	public String tailCrc;
	public long fileSize;
	public int hashSize;
	public int gameId; // 游戏id
	public int downloadId; // 下载id
	public int contentType; // 文件类型

	/**
	 * Overloads rather than overrides Object.equals, so hash-based collections still compare by
	 * identity. The argument's hash strings must be non-null: two instances with null headMd5
	 * compare unequal.
	 */
	public boolean equals(TaskParamExtra exParam) {
		return exParam != null && exParam.fileSize == this.fileSize
				&& exParam.hashSize == this.hashSize
				&& exParam.gameId == this.gameId
				&& exParam.downloadId == this.downloadId
				&& exParam.contentType == this.contentType
				&& exParam.headMd5 != null && exParam.headMd5.equals(headMd5)
				&& exParam.tailCrc != null && exParam.tailCrc.equals(tailCrc);
	}
}
