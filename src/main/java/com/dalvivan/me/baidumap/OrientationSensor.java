/*
 * Wraps the platform orientation sensor and forwards heading changes to one
 * OnAzimuthChangeListener. Callers set the listener first and then call start, which looks up the
 * default TYPE_ORIENTATION sensor and registers at UI rate; stop unregisters it. Only azimuth
 * changes of more than one degree from the previous reading are forwarded.
 */
package com.dalvivan.me.baidumap;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器类
 */
public class OrientationSensor implements SensorEventListener
{
	/**
	 * android 常规传感器管理工具类
	 */
	private SensorManager sensorManager;
	private Context context;
	private Sensor sensor;
	/**
	 * 上一次的方向值
	 */
	private float lastAzimuth;
	private OnAzimuthChangeListener listener;

	/**
	 * 初始化设置上下文信息
	 */
	public OrientationSensor(Context context)
	{
		this.context = context;
	}

	/**
	 * 开始方向传感器监听
	 */
	public void start()
	{
		// 获取SensorManager
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null)
		{
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		}
		// On a device without an orientation sensor no callbacks arrive, and start does nothing
		// further.
		if (sensor != null)
		{
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	/**
	 * 停止监听
	 */
	public void stop()
	{
		// start must have run first, because sensorManager is only assigned there.
		sensorManager.unregisterListener(this);
	}

	/**
	 * 传感器的变化会回调该接口
	 */
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION)
		{
			float azimuth = event.values[0];
			// lastAzimuth is updated on every event, so consecutive readings are compared: 10.0
			// then 10.5 sends nothing, while 10.0 then 11.5 sends 11.5.
			if (Math.abs(azimuth - lastAzimuth) > 1)
			{
				listener.onAzimuthChanged(azimuth);
			}
			lastAzimuth = azimuth;
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}

	/**
	 * 自定义监听接口（传感器监听与地图监听之间的桥梁）
	 */
	public static interface OnAzimuthChangeListener
	{

		public abstract void onAzimuthChanged(float azimuth);
	}

	public void setListener(OnAzimuthChangeListener listener)
	{
		this.listener = listener;
	}
}
