package cn.brivovia.agoo.wrap;

import org.android.agoo.service.AgooService;

/**
 * AgooService 是push核心服务
 */
public class PushService extends AgooService {
}
