window.ampMock = { viewport: { width: %1$d, height: %2$d } };
