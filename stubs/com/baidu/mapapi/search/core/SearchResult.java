// Stand-in for the Baidu search SDK's SearchResult: plain stand-in, the outcome code of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR }

	public ERRORNO error = ERRORNO.NO_ERROR;
}
