// Stand-in (remplaçant) : net.minecraft.world.inventory.ContainerLevelAccess de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import java.util.Optional;
import java.util.function.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
	ContainerLevelAccess NULL = new ContainerLevelAccess() {
		@Override
		public <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> f) { return Optional.empty(); }
	};

	static ContainerLevelAccess create(Level level, BlockPos pos) {
		return new ContainerLevelAccess() {
			@Override
			public <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> f) { return Optional.of(f.apply(level, pos)); }
		};
	}

	<T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> f);
	default <T> T evaluate(BiFunction<Level, BlockPos, T> f, T defaultValue) { return evaluate(f).orElse(defaultValue); }

	default void execute(BiConsumer<Level, BlockPos> f) {
		evaluate((level, pos) -> {
			f.accept(level, pos);
			return Optional.empty();
		});
	}
}
