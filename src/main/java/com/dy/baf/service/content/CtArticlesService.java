package com.dy.baf.service.content;

import com.dy.baf.entity.common.CtArticles;
import com.dy.core.service.BaseService;

/**
 * Both methods declare Exception, so every caller has to catch or rethrow it.
 */
public interface CtArticlesService extends BaseService {

	/**
	 * 获取文章详情
	 * @param articleId
	 * @return
	 */
	CtArticles getCtArticle(Long articleId) throws Exception;

	/**
	 * 文章点击数
	 * @param articleId
	 * @return
	 */
	public int hitsArticles(Long articleId) throws Exception;
}
