/*
 * Supplies PacketUploader through the module's providePacketUploader and throws
 * NullPointerException if null comes back.
 */
package com.norvavo.android.inject;

import com.norvavo.android.protocol.packet.PacketUploader;

import ext.dagger.Factory;

public final class DaggerModule$$ProvidePacketUploaderFactory implements Factory<PacketUploader> {
  private final DaggerModule module;

  public DaggerModule$$ProvidePacketUploaderFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public PacketUploader get() {
    // Each module call builds a new uploader; a single shared uploader depends on the method's
    // @Singleton scope, since this class keeps no instance.
    PacketUploader provided = module.providePacketUploader();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PacketUploader> create(DaggerModule module) {
    return new DaggerModule$$ProvidePacketUploaderFactory(module);
  }
}
